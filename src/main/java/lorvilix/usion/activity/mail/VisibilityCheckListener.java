/*
 * Checkbox listener that shows the activity's table layout and attachment container when checked,
 * and sets both to GONE when unchecked, so the two always change together.
 */
package lorvilix.usion.activity.mail;

import android.view.View;
import android.widget.CompoundButton;

final class VisibilityCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final MailDetailActivity activity;

    VisibilityCheckListener( MailDetailActivity maildetailactivity )
    {
        activity = maildetailactivity;
    }

	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean checked) {
		if (checked) {
			activity.tableLayout.setVisibility(View.VISIBLE);
			activity.attachmentContainer.setVisibility(View.VISIBLE);
		} else {
			activity.tableLayout.setVisibility(View.GONE);
			activity.attachmentContainer.setVisibility(View.GONE);
		}
	}
}

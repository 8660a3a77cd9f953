/*
 * When the reply field gains focus, hides the attachment and more panels and deselects their two
 * buttons; when it loses focus, hides the soft keyboard for the reply field.
 */
package lorvilix.usion.activity.mail;

import android.view.View;
import lorvilix.usion.R;

final class FocusChangeListener implements View.OnFocusChangeListener
{
    final MailDetailActivity activity;
    
    FocusChangeListener(final MailDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean b) {
        if (b) {
            this.activity.attachFrame.setVisibility(View.GONE);
            this.activity.moreLayout.setVisibility(View.GONE);
            this.activity.findViewById(R.id.ibtn_more).setSelected(false);
            this.activity.findViewById(R.id.ibtn_attachment).setSelected(false);
            return;
        }
        this.activity.hideSoftInput(this.activity.replyEdit);
    }
}

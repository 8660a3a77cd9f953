/*
 * Click handler that hides moreLayout and attachFrame, deselects the ibtn_more and ibtn_attachment
 * buttons and unchecks quickRecordCheck, all on the given activity.
 */
package lorvilix.usion.activity.mail;

import android.view.View;
import lorvilix.usion.R;

final class HideOnClickListener implements View.OnClickListener
{
    final MailDetailActivity activity;

    HideOnClickListener( MailDetailActivity maildetailactivity )
    {
        activity = maildetailactivity;
    }

    @Override
    public final void onClick( View view )
    {
        // 8 is View.GONE, so both views are removed from layout rather than just made invisible.
        activity.moreLayout.setVisibility( 8 );
        activity.attachFrame.setVisibility( 8 );
        MailDetailActivity mailDetailActivity = activity;
        mailDetailActivity.findViewById(R.id.ibtn_more).setSelected(false);
        mailDetailActivity.findViewById(R.id.ibtn_attachment).setSelected(false);
        activity.quickRecordCheck.setChecked(false);
    }
}

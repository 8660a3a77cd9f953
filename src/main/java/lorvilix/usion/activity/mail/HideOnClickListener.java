package lorvilix.usion.activity.mail;

import android.view.View;

/**
 * Closes the extra panels and clears their toggle state together.
 */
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
        // 8 is View.GONE, so both panels also give up their layout space.
        activity.moreLayout.setVisibility( 8 );
        activity.attachFrame.setVisibility( 8 );
        MailDetailActivity mailDetailActivity = activity;
        // Both views are deselected together with the panels, so no toggle stays lit over a hidden
        // panel.
        mailDetailActivity.findViewById(2131493213).setSelected(false);
        mailDetailActivity.findViewById(2131493214).setSelected(false);
        activity.quickRecordCheck.setChecked(false);
    }
}

/*
 * Opens the current mail sender's profile, passing the sender and sender name, when the bound view
 * is clicked.
 */
package lorvilix.usion.activity.mail;

import android.view.View;

import lorvilix.usion.activity.UsionActivity;

final class SenderClickListener implements View.OnClickListener
{
    final MailDetailActivity activity;
    
    SenderClickListener(final MailDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        UsionActivity.openProfile(this.activity.context, this.activity.currentMail.getSender(), this.activity.currentMail.getSenderName());
    }
}

/*
 * Runnable that passes the receiver and then the cc edit view, each with its stored text, through
 * fitAddressText and stores each result back as that field's text.
 */
package lorvilix.usion.activity.mail;

final class UpdateRunnable implements Runnable
{
    final MailDetailActivity activity;

    UpdateRunnable( MailDetailActivity maildetailactivity )
    {
        activity = maildetailactivity;
    }

    @Override
    public final void run()
    {
        activity.receiverText = MailDetailActivity.fitAddressText(activity,  activity.receiverEdit, activity.receiverText );
        activity.ccText = MailDetailActivity.fitAddressText(activity,  activity.ccEdit, activity.ccText );
    }
}

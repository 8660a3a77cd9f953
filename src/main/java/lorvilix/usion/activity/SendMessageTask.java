/*
 * Runnable that sends a file message through the activity. On any exception it marks the message
 * STATUS[2], writes that status to the database and refreshes the list.
 */
package lorvilix.usion.activity;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class SendMessageTask implements Runnable
{
    final ChatActivity activity;
    final Msg msg;

    SendMessageTask(ChatActivity activity, Msg msg)
    {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public final void run()
    {
        try
        {
            this.activity.sendFileMessage(this.msg);
        }
        catch (Exception e)
        {
            // Mark the message as failed and refresh the list
            e.printStackTrace();
            // STATUS[2] is the status MessageLongClickListener checks to hide recall and repost
            // for this message.
            this.msg.setStatus(Msg.STATUS[2]);
            this.activity.database.updateMessage(this.msg, ChatUtils.getUsernameFromJid(this.activity.userJid));
            // runOnUiThread makes the adapter refresh happen on the UI thread, whichever thread
            // runs this task.
            this.activity.runOnUiThread(new NotifyAdapterTask(this));
        }
    }
}

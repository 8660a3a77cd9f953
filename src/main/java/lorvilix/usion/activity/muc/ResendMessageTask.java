/*
 * Resends a group message through RawMessageSender and records the outcome on the Msg and in the
 * database. resendMessage returns 0 when the send reports success, 1 when it reports failure and
 * -1 when it throws. onPostExecute marks 0 as sent and -1 as failed. For 1, it starts a new task
 * until the timeout counter is used up.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.RawMessageSender;

final class ResendMessageTask   extends AsyncTask{
    final MultiUserChatActivity activity;
    RawMessageSender sender;
    Msg message;

    public ResendMessageTask(MultiUserChatActivity activity,Msg msg) {
        this.activity = activity;
    	message = msg;
        sender = RawMessageSender.init(activity.context,activity.database);
    }

    private Integer resendMessage()
    {
        // -1 stays the result only if sendGroupMessage throws.
        int result = -1;
        try
        {
            boolean sended = RawMessageSender.sendGroupMessage(message.getMsg(),
            		message.getMsgType(),message.getMessageID(), activity.roomJid, activity.multiUserChat);
            if(sended) {
                result= 0;
            } else {
            	result= 1;
           }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return result;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return resendMessage();
    }

    protected final void onPostExecute(Object obj)
    {
        switch ((Integer)obj)
        {
            case 0:
            	message.setStatus(Msg.STATUS[0]);
                activity.database.updateMessage(message, ChatUtils.getUsernameFromJid(activity.roomJid));
                activity.messageAdapter.notifyDataSetChanged();
                break;
            case 1:
                // retry after a timeout until the retry count is used up, then mark as failed
            	if (message.getTimeoutNum() >= 2) {
                	// Resetting the counter gives a later resend of the same Msg the full number
                	// of retries again.
                	message.setTimeoutNum(0);
                	message.setStatus(Msg.STATUS[2]);
                    activity.database.updateMessage(message, ChatUtils.getUsernameFromJid(activity.roomJid));
                    activity.messageAdapter.notifyDataSetChanged();
                } else {
                	message.setTimeoutNum(message.getTimeoutNum() + 1);
                	// A new instance is created because an AsyncTask can be executed only once.
                	ResendMessageTask resend = new ResendMessageTask(activity,message);
                	resend.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
               }
                break;
            case -1:
            	message.setStatus(Msg.STATUS[2]);
                activity.database.updateMessage(message,ChatUtils.getUsernameFromJid(activity.roomJid));
                activity.messageAdapter.notifyDataSetChanged();
                break;
        }
        super.onPostExecute(obj);
    }
}

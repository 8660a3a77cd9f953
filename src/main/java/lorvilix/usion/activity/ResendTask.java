/*
 * Resends a stored chat message in the background and records the outcome on the UI thread. A send
 * that throws marks the message STATUS[2], a send that succeeds marks it STATUS[0], and each is
 * saved and redrawn. A false return from sendChatMessage counts as a timeout and retries by
 * chaining a new ResendTask on the thread pool. The retry count lives on the Msg itself, so it
 * carries from one task to the next.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.util.Log;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.RawMessageSender;

final class ResendTask extends AsyncTask {
    final ChatActivity chatActivity;
    Msg msg;
    RawMessageSender sender;

    public ResendTask(ChatActivity chatActivity1, Msg msg1) {
        super();
        chatActivity = chatActivity1;
        msg = msg1;
        sender = RawMessageSender.init(chatActivity1.context, chatActivity1.database);
    }

    /**
     * The result codes are 0 when sendChatMessage returns true, 1 when it returns false, and -1
     * when anything throws.
     */
    private Integer send()
    {
        int i = 0;
        try {
            String text = msg.getMsg();
            String msgType = msg.getMsgType();
            String messageId = msg.getMessageID();
            String fromName = chatActivity.userJid;
            String type = chatActivity.toName;
            if(!RawMessageSender.sendChatMessage(text, msgType, messageId, fromName))
                i = 1;
        } catch (Exception e) {
            e.printStackTrace();
            i = -1;
        }
        return Integer.valueOf(i);
    }

    protected final Object doInBackground(Object params[])
    {
        return send();
    }

    protected final void onPostExecute(Object obj)
    {
        Integer result = (Integer)obj;
        switch(result.intValue())
        {
        case -1:
            msg.setStatus(Msg.STATUS[2]);
            chatActivity.database.saveMessage(msg, ChatUtils.getUsernameFromJid(chatActivity.userJid));
            chatActivity.messageAdapter.notifyDataSetChanged();
            break;
        case 0:
            msg.setStatus(Msg.STATUS[0]);
            chatActivity.database.saveMessage(msg, ChatUtils.getUsernameFromJid(chatActivity.userJid));
            chatActivity.messageAdapter.notifyDataSetChanged();
            break;
        case 1:
            Log.e("msg.getTimeoutNum()", msg.getTimeoutNum() + "");
            // give up after the third timeout, otherwise retry
            if(msg.getTimeoutNum() >= 2)
            {
                // Resetting the counter to 0 gives the next ResendTask built for this Msg its full
                // set of retries again.
                msg.setTimeoutNum(0);
                msg.setStatus(Msg.STATUS[2]);
                chatActivity.database.saveMessage(msg, ChatUtils.getUsernameFromJid(chatActivity.userJid));
                chatActivity.messageAdapter.notifyDataSetChanged();
            } else
            {
                // Tracing from 0: a failure with a count of 0 sets it to 1 and retries, a failure
                // at 1 sets it to 2 and retries, and a failure at 2 gives up.
                msg.setTimeoutNum(1 + msg.getTimeoutNum());
                (new ResendTask(chatActivity, msg)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            break;
        default:
            break;
        }
        super.onPostExecute(result);
    }
}

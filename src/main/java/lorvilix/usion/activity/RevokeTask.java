/*
 * Revokes a sent message: onPreExecute shows a loading dialog, doInBackground sends the revoke,
 * and onPostExecute dismisses the dialog and applies the result. On success, the newest in-memory
 * entry with the message's id, its database row and the partner's recent-conversation text are all
 * rewritten as a revoke notice. On failure, a toast is shown. The dialog field is only set in
 * onPreExecute, so the task must be started with execute for onPostExecute to find it.
 */
package lorvilix.usion.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.RawMessageSender;

import org.jivesoftware.smack.XMPPException;

final class RevokeTask extends AsyncTask {
    final ChatActivity chatActivity;
    Msg msg;
    RawMessageSender sender;
    LoadingDialog progressDialog;

    public RevokeTask(ChatActivity chatActivity1, Msg msg1) {
        super();
        chatActivity = chatActivity1;
        // Stops voice playback when the task is built, before it runs.
        chatActivity1.messageAdapter.stopPlayback();
        msg = msg1;
        sender = RawMessageSender.init(chatActivity1.context, chatActivity1.database);
    }

    /**
     * Only XMPPException becomes false; other exceptions from sendRevoke are not caught.
     */
    private Boolean revoke()
    {
        Boolean notRevoked = Boolean.valueOf(false);
        Boolean revoked;
        try {
            revoked = Boolean.valueOf(RawMessageSender.sendRevoke(msg, chatActivity.userJid));
        }
        catch(XMPPException xmppexception) {
            xmppexception.printStackTrace();
            revoked = notRevoked;
        }
        return revoked;
    }

    protected final Object doInBackground(Object params[])
    {
        return revoke();
    }

    protected final void onPostExecute(Object obj)
    {
        obj = (Boolean)obj;
        progressDialog.dismiss();
        if(((Boolean) (obj)).booleanValue())
        {
            // The loop scans from newest to oldest and returns at the first match, so only one
            // entry is changed and super.onPostExecute is skipped on success.
            for(int i = -1 + chatActivity.messages.size(); i >= 0; i--)
            {
                if(!msg.getMessageID().equals(chatActivity.messages.get(i).getMessageID()))
                    continue;
                chatActivity.messages.get(i).setStatus(Msg.STATUS[6]);
                chatActivity.messages.get(i).setMsgType(Msg.MSG_TYPE[2]);
                chatActivity.messages.get(i).setMsg("你撤回了一个消息");
                // The same status, type and text are written to the database row, keyed by message
                // id, so a reload shows the revoked state.
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("msg_status", Msg.STATUS[6]);
                contentvalues.put("msg_type", Msg.MSG_TYPE[2]);
                contentvalues.put("msg", "你撤回了一个消息");
                chatActivity.database.updateMessageByMessageId(msg.getMessageID(), contentvalues);
                contentvalues = new ContentValues();
                contentvalues.put("msg", "你撤回了一个消息");
                // The recent-conversation entry for this partner gets only the new text, and the
                // message id goes along with it.
                chatActivity.database.updateRecentIfLatest(ChatUtils.getUsernameFromJid(chatActivity.userJid), msg.getMessageID(), contentvalues);
                chatActivity.messageAdapter.notifyDataSetChanged();
                return;
            }

        } else
        {
            Toast.makeText(chatActivity.context, "撤回失败", Toast.LENGTH_SHORT).show();
        }
        // A successful revoke with no matching entry in the list reaches here without changing
        // anything or showing a toast.
        super.onPostExecute(obj);
    }

    protected final void onPreExecute()
    {
        // The null check keeps a single dialog per task.
        if(progressDialog == null)
        {
            progressDialog = new LoadingDialog(chatActivity.context, "正在撤回消息");
            progressDialog.show();
        }
        super.onPreExecute();
    }
}

/*
 * Revokes a message on the server and turns its local copy into a notice. The constructor calls
 * the adapter's stopPlayback. onPreExecute shows a loading dialog, doInBackground calls
 * sendRevoke, and onPostExecute dismisses the dialog. On success, the newest list entry with the
 * same message ID gets status STATUS[6], type MSG_TYPE[2] and a fixed notice text. The same three
 * fields are written to the database by message ID, the text is passed to updateRecentIfLatest,
 * and the adapter is refreshed. On failure, a toast is shown.
 */
package lorvilix.usion.activity.muc;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import org.jivesoftware.smack.XMPPException;

final class RevokeMessageTask extends AsyncTask {
    final MultiUserChatActivity activity;
    Msg message;
    LoadingDialog progressDialog;
    
    /**
     * Only XMPPException is caught and mapped to false; other exceptions propagate out of
     * doInBackground.
     */
    private Boolean revokeOnServer()
    {
        boolean revoked;
        try
        {
            MultiUserChatActivity multiuserchatactivity = activity;
            revoked = MultiUserChatActivity.sendRevoke(multiuserchatactivity, message);
        }
        catch(XMPPException xmppexception)
        {
            revoked = false;
            xmppexception.printStackTrace();
        }
        return Boolean.valueOf(revoked);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return revokeOnServer();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Boolean val = (Boolean)obj;
        progressDialog.dismiss();
        if(val)
        {
            int i = activity.msgList.size() - 1;
            // The scan runs from the end of the list and returns at the first match, so at most
            // one entry changes. That return also skips super.onPostExecute.
            do
            {
                if(i < 0)
                    break;
                if(message.getMessageID().equals(activity.msgList.get(i).getMessageID()))
                {
                    activity.msgList.get(i).setStatus(Msg.STATUS[6]);
                    activity.msgList.get(i).setMsgType(Msg.MSG_TYPE[2]);
                    activity.msgList.get(i).setMsg("你撤回了一个消息");
                    // The list entry and the database row receive identical status, type and text,
                    // so reloading the list shows the same notice.
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("msg_status", Msg.STATUS[6]);
                    contentvalues.put("msg_type", Msg.MSG_TYPE[2]);
                    contentvalues.put("msg", "你撤回了一个消息");
                    activity.database.updateMessageByMessageId(message.getMessageID(), contentvalues);
                    ContentValues contentvalues1 = new ContentValues();
                    contentvalues1.put("msg", "你撤回了一个消息");
                    activity.database.updateRecentIfLatest(ChatUtils.getUsernameFromJid(activity.roomJid), message.getMessageID(), contentvalues1);
                    activity.messageAdapter.notifyDataSetChanged();
                    return;
                }
                i--;
            } while(true);
        } else
        {
            Toast.makeText(activity.context, "撤回失败", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(obj);
    }

    public RevokeMessageTask(MultiUserChatActivity multiuserchatactivity, Msg msg)
    {
    	activity = multiuserchatactivity;
    	// Playback is stopped at construction, before the task is executed.
    	activity.messageAdapter.stopPlayback();
        message = msg;
    }

    @Override
    protected final void onPreExecute()
    {
        if(progressDialog == null)
        {
            // The dialog is created on the UI thread here and dismissed at the start of
            // onPostExecute, whichever way the revoke ends.
            progressDialog = new LoadingDialog(activity.context, "正在撤回消息");
            progressDialog.show();
        }
        super.onPreExecute();
    }
}

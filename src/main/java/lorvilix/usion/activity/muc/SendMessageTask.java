/*
 * Sends one outgoing text message to a group and records the result. The constructor builds the
 * Msg up front, marked read and given a fresh uppercase UUID as its message id; that id later keys
 * the database update. The worker maps sendTextMessage's boolean, or any exception, to a code.
 * onPostExecute then either writes the sent or failed status to the message and its database row,
 * or passes the message to ResendMessageTask.
 */
package lorvilix.usion.activity.muc;

import android.content.ContentValues;
import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.util.Locale;
import java.util.UUID;

final class SendMessageTask
  extends AsyncTask
{
  final MultiUserChatActivity activity;
  String content;
  String messageId;
  Msg message;
  String peerId;
  
  public SendMessageTask(MultiUserChatActivity activity, String peerId, String content)
  {
    this.activity = activity;
    this.peerId = peerId;
    this.content = content;
    // The timestamp is taken when the task is built, not when the send runs.
    this.message = new Msg(activity.myFullJid, peerId, "OUT", content, Msg.TYPE[5], ChatUtils.getUserJid(activity.context), System.currentTimeMillis());
    this.message.setIsRead(1);
    this.messageId = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
    this.message.setMessageID(this.messageId);
  }
  
  // 0: sent, 1: not sent and to be retried, -1: failed with an error
  private Integer sendMessage()
  {
    int i;
    try
    {
      i = MultiUserChatActivity.sendTextMessage(activity, this.message) ? 0 : 1;
    }
    catch (Exception e)
    {
      // Any exception, not only network errors, yields -1.
      e.printStackTrace();
      i = -1;
    }
    return Integer.valueOf(i);
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    return sendMessage();
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    Integer status = (Integer)result;
    super.onPostExecute(status);
    switch (status.intValue())
    {
    case -1: 
    {
      // Both the in-memory message and its database row get the failed status, so the adapter and
      // later reloads agree.
      this.message.setStatus(Msg.STATUS[2]);
      ContentValues values = new ContentValues();
      values.put("msg_status", Msg.STATUS[2]);
      activity.database.updateMessageByMessageId(this.message.getMessageID(), values);
      activity.messageAdapter.notifyDataSetChanged();
      break;
    }
    case 0: 
    {
      this.message.setStatus(Msg.STATUS[0]);
      ContentValues values = new ContentValues();
      values.put("msg_status", Msg.STATUS[0]);
      activity.database.updateMessageByMessageId(this.message.getMessageID(), values);
      activity.messageAdapter.notifyDataSetChanged();
      break;
    }
    case 1: 
      // Status is left unchanged here; ResendMessageTask gets the same Msg and runs on the thread
      // pool.
      new ResendMessageTask(activity, this.message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      break;
    default: 
      break;
    }
  }
}

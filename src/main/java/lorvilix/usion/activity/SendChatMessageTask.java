/*
 * Sends a new chat message and tracks whether the server confirmed it. In the background it builds
 * a local Msg and an XMPP Message that share one uppercase UUID, saves the Msg as STATUS[3], and
 * adds it to the list on the UI thread. It then requests a delivery receipt, sends the message,
 * and waits up to 15 seconds for a packet with that id. onPostExecute marks a failed send as
 * STATUS[2] and a confirmed one as STATUS[0] with the server's timestamp. A timeout is handed to
 * ResendTask, which retries with the same Msg.
 */
package lorvilix.usion.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import java.util.Locale;
import java.util.UUID;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

final class SendChatMessageTask extends AsyncTask {
    final ChatActivity chatActivity;
    String content;
    String msgType;
    Msg msg;

    public SendChatMessageTask(ChatActivity chatActivity1, String content1, String msgType1) {
        super();
        chatActivity = chatActivity1;
        content = content1;
        msgType = msgType1;
    }

    private Integer sendMessage2()
    {
        int resultCode;
        // The Msg is created in the background thread and kept in a field so onPostExecute can
        // update the same object the list shows.
        msg = new Msg(ChatActivity.selfName, content, System.currentTimeMillis(), "OUT", msgType, Msg.TYPE[0]);
        Log.e("发送时间", System.currentTimeMillis()+"");
        msg.setIsRead(1);
        msg.setRealFrom(chatActivity.nick);
        msg.setStatus(Msg.STATUS[3]);

        // The one id is used as the packet id, the collector filter and the database key, so the
        // echo and later updates by messageID all find this message.
        String messageId = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
        msg.setMessageID(messageId);
        Message message = new Message(content, Message.Type.chat);
        message.setPacketID(messageId);
        message.setTo(chatActivity.userJid);
        message.setRealFrom(ChatUtils.getUserJid(chatActivity.context));
        message.setMessageType(msgType);
        message.setFromname(ChatUtils.getName(chatActivity.context));
        String toName;
        if(chatActivity.nick == null)
            toName = chatActivity.toName;
        else
            toName = chatActivity.nick;
        message.setToname(toName);
        // For MSG_TYPE[5] the content must contain "/": "Ann/hello" gives the body "hello" and the
        // nickname "Ann", and any text after a second "/" is dropped.
        if(msgType.equals(Msg.MSG_TYPE[5]))
        {
            message.addBody("", content.split("/")[1]);
            message.setNickname(content.split("/")[0]);
        } else
        {
            message.addBody("", content);
        }
        // The XML is captured after the body is set so the stored copy matches what is sent.
        msg.setMessageXml(message.toXML());
        long rowid = chatActivity.database.saveMessage(msg, ChatUtils.getUsernameFromJid(chatActivity.userJid));
        // The row id is kept on the Msg because file-status broadcasts match list entries by row
        // id.
        msg.setRowid(rowid);
        // The list belongs to the UI thread, so the append is posted there instead of being done
        // from doInBackground.
        chatActivity.runOnUiThread(new Runnable() {
            public void run() {
                chatActivity.messages.add(msg);
                chatActivity.messageAdapter.notifyDataSetChanged();
            }
        });
        Intent intent = new Intent("lorvilix.wesion.adapter.notifyDataSetChanged");
        chatActivity.sendBroadcast(intent);

        DeliveryReceiptManager.addDeliveryReceiptRequest(message);
        
        // The collector is registered before sending so that a reply arriving at once is not
        // missed.
        PacketCollector collector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(messageId));
        try {
            XmppConnection.getConnection().getChatManager().createChat(chatActivity.userJid, null).sendMessage(message);
        }
        catch (Exception e) {
            e.printStackTrace();
            // The collector is cancelled on failure as well, so it does not stay registered on the
            // connection.
            collector.cancel();
            return Integer.valueOf(-1);
        }

        // wait up to 15 seconds for the server's echo of the message
        Message response = (Message)collector.nextResult(15000L);
        collector.cancel();
        if(response == null)
        {
            resultCode = 1;
        } else
        {
            // The timestamp is parsed as "yyyy-MM-dd HH:mm:ss.SSS", and the date in the database
            // is only replaced in the success branch.
            msg.setDate(DateUtils.parseToMillis(response.getTimestamp(), "yyyy-MM-dd HH:mm:ss.SSS"));
            resultCode = 0;
        }
        return Integer.valueOf(resultCode);
    }

    protected final Object doInBackground(Object params[])
    {
        return sendMessage2();
    }


    protected final void onPostExecute(Object obj)
    {
        Integer result = (Integer)obj;
        switch(result.intValue())
        {
        case -1:
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("msg_status", Msg.STATUS[2]);
            chatActivity.database.updateMessageByMessageId(msg.getMessageID(), contentvalues);
            msg.setStatus(Msg.STATUS[2]);
            chatActivity.messageAdapter.notifyDataSetChanged();
            break;
        }
        case 0:
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("msg_status", Msg.STATUS[0]);
            contentvalues.put("date", Long.valueOf(msg.getDate()));
            chatActivity.database.updateMessageByMessageId(msg.getMessageID(), contentvalues);
            msg.setStatus(Msg.STATUS[0]);
            chatActivity.messageAdapter.notifyDataSetChanged();
            break;
        }
        case 1:
            // A timeout does not mark the message failed here; ResendTask decides between retrying
            // and failing.
            new ResendTask(chatActivity, msg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            break;
        default:
            break;
        }
        super.onPostExecute(result);
    }


}

/*
 * Creates, stores and first sends a new outgoing chat message. sendMessage4 builds a Msg with an
 * upper-cased random UUID and status entry 3, saves it to get a rowid, and adds it to the screen
 * on the UI thread. It then sends the Message with a receipt request and waits up to 15 s for a
 * packet with the same id. A reply rewrites the stored date from the reply's timestamp and gives
 * 0. A timeout gives 1 and hands the Msg to SendMessageTask for retries.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;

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

final class SendNewMessageTask extends AsyncTask {
    final TechChatActivity activity;
    String content;
    String msgType;
    Msg msg;

    public SendNewMessageTask(TechChatActivity activity, String content, String msgType) {
        this.activity = activity;
        this.content = content;
        this.msgType = msgType;
    }

    // 返回 0 发送成功，1 等待回执超时
    private Integer sendMessage4() {
        // userType 0 maps to "100" and userType 1 to "101"; any other value gives null.
        // SendMessageTask uses the same mapping.
        String contactType = this.activity.userType == 0 ? "100" : (this.activity.userType == 1 ? "101" : null);
        this.msg = new Msg(TechChatActivity.currentUser, this.content, System.currentTimeMillis(), "OUT", this.msgType, Msg.TYPE[0]);
        this.msg.setIsRead(1);
        this.msg.setFromName(this.activity.nickName);
        this.msg.setRealFrom(ChatUtils.toUserJid(this.activity.userName));
        this.msg.setStatus(Msg.STATUS[3]);
        this.msg.setType(Msg.TYPE[7]);
        this.msg.setQuaereId(this.activity.quaereId);
        this.msg.setQuaereName(this.activity.quaereName);
        this.msg.setContactType(contactType);
        // The same id serves as Msg id, packet id, collector filter and database key, and all of
        // them must match.
        String messageId = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
        this.msg.setMessageID(messageId);
        Message message = new Message(this.content, Message.Type.chat);
        message.setPacketID(messageId);
        message.setTo(this.activity.contactUser);
        message.setRealFrom(ChatUtils.getUserJid(this.activity.context));
        message.setMessageType(this.msgType);
        message.setFromname(ChatUtils.getName(this.activity.context));
        message.addBody("", this.content);
        message.setQuaereId(this.activity.quaereId);
        message.setContactType(contactType);
        message.setQuaereName(this.activity.quaereName);
        // The XML is taken only after every field of the Message is set, so the stored copy
        // includes them.
        this.msg.setMessageXml(message.toXML());
        // The Msg is saved before sending, and its rowid is kept because TechChatReceiver matches
        // file status updates by rowid.
        long rowid = this.activity.database.saveTechniqueMessage(this.msg, ChatUtils.getUsernameFromJid(this.activity.contactUser));
        this.msg.setRowid(rowid);
        // The list is changed, and the adapter told, on the UI thread. The broadcast below
        // refreshes the adapter too.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.messages.add(msg);
                activity.chatAdapter.notifyDataSetChanged();
            }
        });
        Intent intent = new Intent("lorvilix.wesion.adapter.notifyDataSetChanged");
        this.activity.sendBroadcast(intent);
        DeliveryReceiptManager.addDeliveryReceiptRequest(message);
        // The collector is created before sending, so an immediate reply is not missed.
        PacketCollector collector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(messageId));

        // A send failure is only printed. The code still waits, which yields 1 after 15 s and so
        // leads into the retry path.
        try {
            XmppConnection.getConnection().getChatManager().createChat(this.activity.contactUser, null).sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Blocks up to 15000 ms and returns null when no packet with this id arrives.
        Message response = (Message)collector.nextResult(15000L);
        collector.cancel();
        int result;
        if (response == null) {
            result = 1;
        } else {
            // 以服务器回执时间更新消息时间
            ContentValues values = new ContentValues();
            // The reply timestamp is parsed with the pattern "yyyy-MM-dd HH:mm:ss.SSS". Only the
            // database row gets this date; the Msg in memory keeps its local time.
            values.put("date", Long.valueOf(DateUtils.parseToMillis(response.getTimestamp(), "yyyy-MM-dd HH:mm:ss.SSS")));
            this.activity.database.updateTechniqueMessageById(message.getPacketID(), values);
            result = 0;
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.sendMessage4();
    }

    @Override
    protected final void onPostExecute(Object value) {
        Integer result = (Integer)value;
        switch(result)
        {
            case 0: {
                // msg is non-null here because sendMessage4 assigns it before anything else.
                this.msg.setStatus(Msg.STATUS[0]);
                ContentValues values = new ContentValues();
                values.put("msg_status", Msg.STATUS[0]);
                this.activity.database.updateTechniqueMessageById(this.msg.getMessageID(), values);
                this.activity.chatAdapter.notifyDataSetChanged();
                break;
            }
            case 1:
                // Further timeouts are counted on the Msg by SendMessageTask, which decides when
                // to give up.
                new SendMessageTask(this.activity, this.msg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            case -1: {
                this.msg.setStatus(Msg.STATUS[2]);
                ContentValues values = new ContentValues();
                values.put("msg_status", Msg.STATUS[0]);
                this.activity.database.updateTechniqueMessageById(this.msg.getMessageID(), values);
                this.activity.chatAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
        super.onPostExecute(result);
    }
}

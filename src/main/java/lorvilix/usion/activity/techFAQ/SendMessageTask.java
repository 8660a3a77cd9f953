/*
 * Resends an existing Msg over XMPP and settles its status. sendMessage3 rebuilds a Message with
 * the Msg's own id as packet id and requests a delivery receipt. It waits up to 15 s for a packet
 * with that id and returns 0 for a reply, 1 for a timeout and -1 for any exception. onPostExecute
 * stores status entry 0 on a reply and entry 2 on an exception. A timeout starts another
 * SendMessageTask until the Msg's timeout count reaches 2.
 */
package lorvilix.usion.activity.techFAQ;

import android.os.AsyncTask;
import android.util.Log;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.RawMessageSender;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

final class SendMessageTask extends AsyncTask {
    final TechChatActivity activity;
    Msg msg;
    RawMessageSender messageStore;

    public SendMessageTask(TechChatActivity activity, Msg msg) {
        this.activity = activity;
        this.msg = msg;
        this.messageStore = RawMessageSender.init(activity.context, activity.database);
    }

    // 返回 0 发送成功，1 等待回执超时，-1 发送异常
    private Integer sendMessage3() {
        int result;
        try {
            Message message = new Message(this.msg.getMsg(), Message.Type.chat);
            // Reusing the Msg's id as packet id lets the PacketIDFilter below match the reply to
            // this message.
            message.setPacketID(this.msg.getMessageID());
            message.setTo(this.activity.contactUser);
            message.setRealFrom(ChatUtils.getUserJid(this.activity.context));
            message.setMessageType(this.msg.getMsgType());
            message.setFromname(ChatUtils.getName(this.activity.context));
            message.addBody("", this.msg.getMsg());
            message.setQuaereId(this.activity.quaereId);
            // userType 0 maps to "100" and userType 1 to "101"; any other value gives null.
            // SendNewMessageTask uses the same mapping.
            String contactType = this.activity.userType == 0 ? "100" : (this.activity.userType == 1 ? "101" : null);
            message.setContactType(contactType);
            message.setQuaereName(this.activity.quaereName);

            DeliveryReceiptManager.addDeliveryReceiptRequest(message);
            // The collector is created before sending, so a reply that arrives immediately after
            // the send is still caught.
            PacketCollector collector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(this.msg.getMessageID()));
            Message response;
            try {
                XmppConnection.getConnection().getChatManager().createChat(this.activity.contactUser, null).sendMessage(message);
                // nextResult blocks up to 15000 ms and returns null when nothing matching arrives.
                response = (Message)collector.nextResult(15000L);
            } finally {
                // Cancelling in finally removes the collector even when sendMessage throws.
                collector.cancel();
            }
            if (response == null) {
                result = 1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.sendMessage3();
    }

    @Override
    protected final void onPostExecute(Object value) {
        Integer result = (Integer)value;
        switch(result) {
            case 0:
                this.msg.setStatus(Msg.STATUS[0]);
                // The stored row is keyed by the contact's username taken from their JID.
                this.activity.database.updateTechniqueMessageEntry(this.msg, ChatUtils.getUsernameFromJid(this.activity.contactUser));
                this.activity.chatAdapter.notifyDataSetChanged();
                break;
            case 1:
                Log.e("msg.getTimeoutNum()", "" + this.msg.getTimeoutNum());
                // Trace from timeoutNum 0: the first timeout sets it to 1 and retries, and the
                // second sets it to 2 and retries. A third timeout fails the message and resets
                // the count to 0, so there are three sends in all.
                if(this.msg.getTimeoutNum() >= 2) {
                    this.msg.setTimeoutNum(0);
                    this.msg.setStatus(Msg.STATUS[2]);
                    this.activity.database.updateTechniqueMessageEntry(this.msg, ChatUtils.getUsernameFromJid(this.activity.contactUser));
                    this.activity.chatAdapter.notifyDataSetChanged();
                } else {
                    // 超时重发
                    this.msg.setTimeoutNum(this.msg.getTimeoutNum() + 1);
                    // The retry runs on the thread pool executor, so it does not queue behind
                    // other AsyncTasks on the serial executor.
                    new SendMessageTask(this.activity, this.msg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
                break;
            case -1:
                this.msg.setStatus(Msg.STATUS[2]);
                this.activity.database.updateTechniqueMessageEntry(this.msg, ChatUtils.getUsernameFromJid(this.activity.contactUser));
                this.activity.chatAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

        super.onPostExecute(result);
    }
}

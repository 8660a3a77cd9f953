/*
 * Keeps TechChatActivity's in-memory message list and screen in step with app-wide broadcasts,
 * dispatching on the action string. New and history messages are accepted only from the open
 * contact. Repost messages need an exact match on the "to" extra. Call messages are added without
 * any check. File status and message status updates find their entries by rowid or by messageID,
 * scanning from the end and updating every match. History messages are put at the front and the
 * whole list is then re-sorted by date.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import lorvilix.usion.entity.Msg;

import java.util.Collections;

/**
 * function: 技术信箱广播接收<br>
 */
final class TechChatReceiver extends BroadcastReceiver {

    final TechChatActivity activity;

    private TechChatReceiver(TechChatActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this overload only forwards to the private constructor.
     */
    TechChatReceiver(TechChatActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 接收消息广播
        if ("lorvilix.usion.chat.receivedmessage".equals(action)) {
            Msg msg = (Msg) intent.getSerializableExtra("msg");
            // Only messages from the open contact, with or without a resource, are appended.
            if (msg.getSender().equals(activity.contactUser) || msg.getSender().startsWith(activity.contactUser + "/")) {
                activity.messages.add(msg);
                activity.chatAdapter.notifyDataSetChanged();
                activity.messageList.setSelection(activity.messages.size());// 滑动到底部
            }
        } else
        // 发送文件状态更新广播
        if ("lorvilix.wesion.chat.filestatus.update".equals(action)) {
            Msg msg = (Msg) intent.getSerializableExtra("msg");
            // The scan does not stop at the first hit, so every entry with this rowid gets the new
            // status, progress, size and id.
            for (int i = activity.messages.size() - 1; i >= 0; i--) {
                if (msg.getRowid() == activity.messages.get(i).getRowid()) {
                    activity.messages.get(i).setStatus(msg.getStatus());
                    activity.messages.get(i).setProgress(msg.getProgress());
                    activity.messages.get(i).setFileSize(msg.getFileSize());
                    activity.messages.get(i).setMessageID(msg.getMessageID());
                    activity.refreshItemByRowId(activity.messageList, msg.getRowid());
                }
            }

        } else
        // 更新问题详情单据广播
        if ("lorvilix.usion.update.quaere".equals(action)) {
            activity.fetchQuaereDetail();
        } else
        // 接到消息电话
        if ("lorvilix.wesion.call.message".equals(action)) {
            // Unlike received messages, call messages are appended without checking the sender.
            Msg msg = (Msg) intent.getSerializableExtra("msg");
            activity.messages.add(msg);
            activity.chatAdapter.notifyDataSetChanged();
            activity.messageList.setSelection(activity.messages.size());// 滑动到底部
        } else
        // 数据适配器更新广播
        if ("lorvilix.wesion.adapter.notifyDataSetChanged".equals(action)) {
            activity.chatAdapter.notifyDataSetChanged();
        } else
        // 重发消息广播
        if ("lorvilix.wesion.repost".equals(action)) {
            Msg msg = (Msg) intent.getSerializableExtra("msg");
            String to = intent.getStringExtra("to");
            // This is an exact comparison, so a "to" that includes a resource does not match the
            // contact here.
            if (to.equals(activity.contactUser)) {
                activity.messages.add(msg);
                activity.chatAdapter.notifyDataSetChanged();
                activity.messageList.setSelection(activity.messages.size());// 滑动到底部
            }
        } else
        // 消息发送状态更新广播
        if ("lorvilix.wesion.chat.messagestatus.update".equals(action)) {
            String messageID = intent.getStringExtra("messageID");
            for (int i = activity.messages.size() - 1; i >= 0; i--) {
                if (messageID.equals(activity.messages.get(i).getMessageID())) {
                    // Status entry 0 is set whatever else the broadcast carries.
                    activity.messages.get(i).setStatus(Msg.STATUS[0]);
                    activity.refreshItemById(activity.messageList, messageID);
                }
            }
        } else
        // 消息撤回广播
        if ("lorvilix.wesion.revoke".equals(action)) {
            // Playback is stopped before the revoked message's type and text are replaced.
            activity.chatAdapter.stopPlaying();
            String messageID = intent.getStringExtra("messageID");
            String msg = intent.getStringExtra("msg");
            for (int i = activity.messages.size() - 1; i >= 0; i--) {
                if (messageID.equals(activity.messages.get(i).getMessageID())) {
                    // 设置消息撤回状态
                    activity.messages.get(i).setStatus(Msg.STATUS[6]);
                    activity.messages.get(i).setMsgType(Msg.MSG_TYPE[2]);
                    activity.messages.get(i).setMsg(msg);
                    activity.chatAdapter.notifyDataSetChanged();
                }
            }
        } else
        // 历史消息广播，插入后按时间排序
        if ("lorvilix.usion.chat.history.message".equals(action)) {
            Msg msg = (Msg) intent.getSerializableExtra("msg");
            if (msg.getSender().equals(activity.contactUser) || msg.getSender().startsWith(activity.contactUser + "/")) {
                // Collections.sort is stable, so after inserting at 0 the new message stays ahead
                // of existing messages with an equal date.
                activity.messages.add(0, msg);
                Collections.sort(activity.messages, new MessageDateComparator(this));
                activity.chatAdapter.notifyDataSetChanged();
            }
        } else
        // 单点登录回调
        if ("lorvilix.usion.eap.login.complete".equals(action)){
            // loadingDialog can be null, so it is dismissed only if it exists.
            if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
            boolean isLogin = intent.getBooleanExtra("isLogin", false);
            Toast.makeText(activity.context, isLogin? "单点登录成功":"单点登录失败", Toast.LENGTH_SHORT).show();
            if (isLogin) activity.fetchQuaereDetail();
        }
    }
}

/*
 * Keeps an open chat screen in step with app-wide broadcasts, choosing a branch by the intent's
 * action. Each branch edits the activity's shared messages list in place and then redraws through
 * the adapter or a per-message refresh. New messages for this partner are appended. Messages for
 * other partners show a short status tip. File, delivery and revoke updates change matching
 * entries, and a history broadcast reloads the whole list from the database. Every branch that
 * reads the "msg" or "messageID" extra expects it to be present.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class MessageReceiver extends BroadcastReceiver {
    final ChatActivity chatActivity;

    private MessageReceiver(ChatActivity chatActivity1) {
        super();
        chatActivity = chatActivity1;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    MessageReceiver(ChatActivity chatActivity1, byte marker) {
        this(chatActivity1);
    }

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if("lorvilix.usion.chat.receivedmessage".equals(action))
        {
            Msg msg = (Msg)intent.getSerializableExtra("msg");
            // Matches the bare jid or any resource of it, so "a@host" and "a@host/phone" both
            // count as this conversation.
            if(msg.getSender().equals(chatActivity.userJid) || msg.getSender().startsWith(chatActivity.userJid + "/"))
            {
                chatActivity.messages.add(msg);
                chatActivity.messageAdapter.notifyDataSetChanged();
                // Selecting position size, which is one past the last index, scrolls the list to
                // its end.
                chatActivity.messageList.setSelection(chatActivity.messages.size());
            } else
            if(!Msg.TYPE[7].equals(msg.getType()))
            {
                String sender = msg.getSender();
                String username = ChatUtils.getUsernameFromJid(sender);
                String realFrom = msg.getRealFrom();
                // The tip's prefix uses realFrom when it is set, otherwise the sender, followed by
                // "/" and the sender's username.
                if(realFrom != null)
                    sender = realFrom;
                sender = sender + "/" + username;
                chatActivity.statusView.setText(sender + ":" + msg.getMsg());
                chatActivity.statusView.setVisibility(View.VISIBLE);
                chatActivity.statusView.setTag(msg);
                // Cancelling the pending hide first lets the newest tip stay visible for the full
                // 3500 ms instead of vanishing early.
                if(chatActivity.pendingRunnable != null)
                    chatActivity.uiHandler.removeCallbacks(chatActivity.pendingRunnable);
                chatActivity.pendingRunnable = new HideTipRunnable(this);
                chatActivity.uiHandler.postDelayed(chatActivity.pendingRunnable, 3500L);
            }
        } else
        if("lorvilix.wesion.chat.filestatus.update".equals(action))
        {
            Msg msg = (Msg)intent.getSerializableExtra("msg");
            // Matches on row id rather than message id, because a file message's id can change
            // after upload.
            for(int i = -1 + chatActivity.messages.size(); i >= 0; i--)
            {
                if(msg.getRowid() != chatActivity.messages.get(i).getRowid())
                    continue;
                chatActivity.messages.get(i).setStatus(msg.getStatus());
                chatActivity.messages.get(i).setProgress(msg.getProgress());
                chatActivity.messages.get(i).setFileSize(msg.getFileSize());
                chatActivity.messages.get(i).setMessageID(msg.getMessageID());
                ChatActivity.refreshMessageByRowId(chatActivity, chatActivity.messageList, msg.getRowid());
            }
        } else
        if(!"lorvilix.wesion.chat.presence.update".equals(action) && "lorvilix.wesion.call.message".equals(action))
        {
            Msg msg = (Msg)intent.getSerializableExtra("msg");
            chatActivity.messages.add(msg);
            chatActivity.messageAdapter.notifyDataSetChanged();
            chatActivity.messageList.setSelection(chatActivity.messages.size());
        } else
        if("lorvilix.wesion.adapter.notifyDataSetChanged".equals(action))
        {
            chatActivity.messageAdapter.notifyDataSetChanged();
        } else
        if("lorvilix.wesion.repost".equals(action))
        {
            Msg msg = (Msg)intent.getSerializableExtra("msg");
            // Unlike received messages, a repost is appended only when "to" equals this chat's jid
            // exactly, with no resource suffix allowed.
            if(intent.getStringExtra("to").equals(chatActivity.userJid))
            {
                chatActivity.messages.add(msg);
                chatActivity.messageAdapter.notifyDataSetChanged();
                chatActivity.messageList.setSelection(chatActivity.messages.size());
            }
        } else
        if("lorvilix.wesion.chat.messagestatus.update".equals(action))
        {
            String messageId = intent.getStringExtra("messageID");
            for(int j = -1 + chatActivity.messages.size(); j >= 0; j--)
            {
                if(!messageId.equals(chatActivity.messages.get(j).getMessageID()))
                    continue;
                // Every entry with this id gets STATUS[0], and each is redrawn by id.
                chatActivity.messages.get(j).setStatus(Msg.STATUS[0]);
                chatActivity.refreshMessageById(chatActivity.messageList, messageId);
            }
        } else
        if("lorvilix.wesion.revoke".equals(action))
        {
            // Any voice playback is stopped before matching entries are rewritten as revoked.
            chatActivity.messageAdapter.stopPlayback();
            String messageId = intent.getStringExtra("messageID");
            String text = intent.getStringExtra("msg");
            for(int k = -1 + chatActivity.messages.size(); k >= 0; k--)
            {
                if(!messageId.equals(chatActivity.messages.get(k).getMessageID()))
                    continue;
                // The revoked entry keeps its place in the list, but its status, type and text are
                // replaced with the broadcast's text.
                chatActivity.messages.get(k).setStatus(Msg.STATUS[6]);
                chatActivity.messages.get(k).setMsgType(Msg.MSG_TYPE[2]);
                chatActivity.messages.get(k).setMsg(text);
                chatActivity.messageAdapter.notifyDataSetChanged();
            }
        } else
        if("lorvilix.usion.chat.history.message".equals(action))
        {
            // The whole list is replaced with the database's ordered messages for this partner,
            // dropping any paging state held in memory.
            chatActivity.messages.clear();
            chatActivity.messages.addAll(chatActivity.database.getMessagesByReceiverOrdered(ChatUtils.getUsernameFromJid(chatActivity.userJid)));
            chatActivity.messageAdapter.notifyDataSetChanged();
        }
    }


}

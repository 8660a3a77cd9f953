/*
 * Applies messages posted to the chat screen. Codes 1 and 5 append a message, store it and scroll
 * to the end, code 3 only redraws the list, and any other code is ignored.
 */
package lorvilix.usion.activity.techFAQ;

import android.os.Handler;
import android.os.Message;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

// 处理聊天消息的Handler，用于接收新消息和状态更新
final class ChatMessageHandler extends Handler {
	final TechChatActivity activity;

	ChatMessageHandler(TechChatActivity act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // 添加消息并更新适配器
				Msg newMsg = (Msg)msg.obj;
				this.activity.messages.add(newMsg);
				// The row id returned by saveMessage is written back, so the in-memory message
				// carries its database row id.
				newMsg.setRowid(this.activity.database.saveMessage(newMsg, ChatUtils.getUsernameFromJid(this.activity.contactUser)));
				this.activity.chatAdapter.notifyDataSetChanged();
				// Selecting the position equal to the list size, one past the last item, scrolls
				// the list to its end.
				this.activity.messageList.setSelection(this.activity.messages.size());
				break;
			case 3:
				this.activity.chatAdapter.notifyDataSetChanged();
				break;
			case 5:
				Msg receivedMsg = (Msg) msg.obj;
				this.activity.messages.add(receivedMsg);
				receivedMsg.setRowid(this.activity.database.saveMessage(receivedMsg, ChatUtils.getUsernameFromJid(this.activity.contactUser)));
				this.activity.chatAdapter.notifyDataSetChanged();
				this.activity.messageList.setSelection(this.activity.messages.size());
				break;
		}
	}
}

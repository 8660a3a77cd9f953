/*
 * Sends one file message through the activity. If sendFileMessage throws, it marks the message
 * STATUS[2], updates its stored entry and refreshes the list.
 */
package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

// 发送信息的Runnable，处理文件发送和错误更新
final class SendMessageRunnable implements Runnable {
	final TechChatActivity activity;
	final Msg msg;

	SendMessageRunnable(TechChatActivity activity, Msg msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public final void run() {
		try {
			this.activity.sendFileMessage(this.msg);
		} catch (Exception e) {
			e.printStackTrace();
			this.msg.setStatus(Msg.STATUS[2]);
			this.activity.database.updateTechniqueMessageEntry(this.msg, ChatUtils.getUsernameFromJid(this.activity.contactUser));
			// The refresh goes through runOnUiThread, so the adapter is notified on the UI thread
			// whatever thread runs this.
			this.activity.runOnUiThread(new NotifyAdapterRunnable(this));
		}
	}
}

/*
 * Refreshes the chat list adapter; SendMessageRunnable posts it through runOnUiThread after a send
 * fails.
 */
package lorvilix.usion.activity.techFAQ;

// 通知适配器更新消息列表的Runnable
final class NotifyAdapterRunnable implements Runnable {
	final SendMessageRunnable parent;

	NotifyAdapterRunnable(SendMessageRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.chatAdapter.notifyDataSetChanged();
	}
}

/*
 * Moves the message list to its last position and saves the first visible index and its child's
 * top offset for later restoring.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

// 滚动到列表底部并保存当前位置
final class ScrollToBottomRunnable implements Runnable {
	final TechChatActivity activity;

	ScrollToBottomRunnable(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.messageList.setSelection(this.activity.messages.size());
		this.activity.savedFirstVisible = this.activity.messageList.getFirstVisiblePosition();
		// With an empty list or no laid-out child, only savedFirstVisible is updated.
		if (this.activity.messageList.getCount() > 0) {
			View firstChild = this.activity.messageList.getChildAt(0);
			if (firstChild != null) {
				this.activity.savedTopOffset = firstChild.getTop();
			}
		}
	}
}

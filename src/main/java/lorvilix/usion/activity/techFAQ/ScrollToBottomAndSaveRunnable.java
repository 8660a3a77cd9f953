/*
 * Scrolls the message list to the end, then records the first visible position and the first
 * child's top offset on the activity.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

// 滚动到底部并保存位置的Runnable
final class ScrollToBottomAndSaveRunnable implements Runnable {
	final TechChatActivity activity;

	ScrollToBottomAndSaveRunnable(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.messageList.setSelection(this.activity.messages.size());
		this.activity.savedFirstVisible = this.activity.messageList.getFirstVisiblePosition();
		// The offset is saved only when the list has items and a first child view exists;
		// otherwise the previous offset remains.
		if (this.activity.messageList.getCount() > 0) {
			View firstView = this.activity.messageList.getChildAt(0);
			if (firstView != null) {
				this.activity.savedTopOffset = firstView.getTop();
			}
		}
	}
}

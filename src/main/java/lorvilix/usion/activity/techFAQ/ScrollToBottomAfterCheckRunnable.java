/*
 * Scrolls the message list to its end and saves the first visible position and its top offset in
 * savedFirstVisible and savedTopOffset. InputModeCheckedListener posts it 100 ms after opening the
 * emoji panel.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

// 表情面板显示后滚动到底部并保存位置
final class ScrollToBottomAfterCheckRunnable implements Runnable {
	final InputModeCheckedListener parent;

	ScrollToBottomAfterCheckRunnable(InputModeCheckedListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.messageList.setSelection(this.parent.activity.messages.size());
		this.parent.activity.savedFirstVisible = this.parent.activity.messageList.getFirstVisiblePosition();
		// The offset is taken only when the list has items and a first child is laid out;
		// otherwise the previous savedTopOffset is kept.
		if (this.parent.activity.messageList.getCount() > 0) {
			View firstChild = this.parent.activity.messageList.getChildAt(0);
			if (firstChild != null) {
				// A top of -20 means the first visible row is scrolled 20 pixels above the list's
				// top edge.
				this.parent.activity.savedTopOffset = firstChild.getTop();
			}
		}
	}
}

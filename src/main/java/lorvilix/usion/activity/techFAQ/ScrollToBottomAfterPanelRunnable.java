/*
 * Posted by ShowPanelClickListener 100 ms after the emoji grid opens. Its saved values go into the
 * activity's savedFirstVisible and savedTopOffset.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

// 滚动到底部并保存状态的Runnable，用于显示面板后执行
final class ScrollToBottomAfterPanelRunnable implements Runnable {
	final ShowPanelClickListener parent;

	ScrollToBottomAfterPanelRunnable(ShowPanelClickListener parent) {
		this.parent = parent;
	}

	/**
	 * 将聊天内容列表滚动到底部，并记录第一个可见项及其顶部偏移。
	 */
	@Override
	public final void run() {
		this.parent.activity.messageList.setSelection(this.parent.activity.messages.size());
		this.parent.activity.savedFirstVisible = this.parent.activity.messageList.getFirstVisiblePosition();
		// Without items or a laid-out first child, savedTopOffset keeps its earlier value.
		if (this.parent.activity.messageList.getCount() > 0) {
			View firstView = this.parent.activity.messageList.getChildAt(0);
			if (firstView != null) {
				this.parent.activity.savedTopOffset = firstView.getTop();
			}
		}
	}
}

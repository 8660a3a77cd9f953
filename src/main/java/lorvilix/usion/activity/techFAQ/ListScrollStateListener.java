/*
 * Keeps the activity's hasPendingScroll flag in step with the message list: it is true while the
 * user drags or the list flings, and false once the list comes to rest.
 */
package lorvilix.usion.activity.techFAQ;

import android.widget.AbsListView;

// 消息列表滚动状态监听器，用于记录列表是否正在滚动
final class ListScrollStateListener implements AbsListView.OnScrollListener {
	final TechChatActivity activity;

	ListScrollStateListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any other scroll state value leaves the flag unchanged.
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 停止滚动
				this.activity.hasPendingScroll = false;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸滚动
				this.activity.hasPendingScroll = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 惯性滚动
				this.activity.hasPendingScroll = true;
				break;
		}
	}
}

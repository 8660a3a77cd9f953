/*
 * Stores the message list's scroll position in the activity's savedFirstVisible and savedTopOffset
 * fields as the scroll state changes.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;
import android.widget.AbsListView;

// Remembers the message list scroll position
final class ScrollStateListener implements AbsListView.OnScrollListener {
    final TechChatActivity activity;

    ScrollStateListener(TechChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The first visible position is saved only when scrolling stops, while the first child's
        // top is saved on every state change if the list has items.
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.savedFirstVisible = activity.messageList.getFirstVisiblePosition();
        }
        if (activity.messageList.getCount() > 0) {
            View childAt = activity.messageList.getChildAt(0);
            if (childAt != null) {
                activity.savedTopOffset = childAt.getTop();
            }
        }
    }
}

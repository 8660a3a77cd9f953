/*
 * Records how far the chat's message list is scrolled, keeping the values on the activity as
 * savedFirstPos and savedTopOffset. The first visible position is saved once scrolling stops, and
 * the pixel top of the first visible child on every scroll state change.
 */
package lorvilix.usion.activity.muc;

import android.view.View;
import android.widget.AbsListView;

final class ScrollPositionListener implements android.widget.AbsListView.OnScrollListener {
  final MultiUserChatActivity activity;

  ScrollPositionListener(MultiUserChatActivity multiuserchatactivity) {
    activity = multiuserchatactivity;
  }

  @Override
  public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }

  @Override
  public final void onScrollStateChanged(AbsListView abslistview, int scrollState) {
    // 0 is SCROLL_STATE_IDLE.
    if (scrollState == 0) {
      activity.savedFirstPos = activity.mucMessageList.getFirstVisiblePosition();
    }
    if (activity.mucMessageList.getCount() > 0) {
      View view = activity.mucMessageList.getChildAt(0);
      if (view != null) {
        // Child 0 is the first visible row. Its top is negative when the row is partly scrolled
        // off, for example -40 when 40 px are hidden.
        activity.savedTopOffset = view.getTop();
      }
    }
  }
}

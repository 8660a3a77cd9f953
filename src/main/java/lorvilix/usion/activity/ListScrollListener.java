/*
 * Records the message list's scroll position in savedPosition and savedTop, the same fields that
 * the two scroll tasks write.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AbsListView;

final class ListScrollListener
    implements AbsListView.OnScrollListener
{
    final ChatActivity activity;

    ListScrollListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState)
    {
        // Scroll state 0 is SCROLL_STATE_IDLE, so savedPosition is saved only once scrolling
        // stops. savedTop below is updated on every state change.
        if (scrollState == 0)
            this.activity.savedPosition = this.activity.messageList.getFirstVisiblePosition();
        if (this.activity.messageList.getCount() > 0)
        {
            View view = this.activity.messageList.getChildAt(0);
            if (view != null)
                this.activity.savedTop = view.getTop();
        }
    }
}

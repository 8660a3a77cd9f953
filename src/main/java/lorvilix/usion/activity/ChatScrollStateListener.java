/*
 * Sets ChatActivity.loadingHistory from the list's scroll state: false when idle (0), and true
 * while touch-scrolling (1) or flinging (2).
 */
package lorvilix.usion.activity;

import android.widget.AbsListView;

final class ChatScrollStateListener
    implements android.widget.AbsListView.OnScrollListener
{

    final ChatActivity activity;

    ChatScrollStateListener(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    /**
     * Positions reported for each scroll frame are not used; only changes of state matter.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
        case 0:
            activity.loadingHistory = false;
            break;

        case 1:
            activity.loadingHistory = true;
            break;

        case 2:
            activity.loadingHistory = true;
            break;
        }
    }
}

/*
 * Turns the pull-down gesture on or off depending on whether the conversation list is scrolled to
 * its top.
 */
package lorvilix.usion.activity;

import android.widget.AbsListView;

final class ConversationScrollListener
  implements AbsListView.OnScrollListener
{
  final ConversationFragment fragment;

  ConversationScrollListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // An empty list has no child at 0; in that case nothing runs and the last pull-down setting
    // stays as it was.
    if (this.fragment.swipeListView.getChildAt(0) != null)
    {
      // Pulling down is only allowed while the list is scrolled to its very top.
      if ((firstVisibleItem == 0) && (this.fragment.swipeListView.getChildAt(0).getTop() >= 0))
      {
        this.fragment.pullDownView.canPullDown(true);
        // downYChange is only signalled when pulling becomes allowed, never when it is turned off.
        this.fragment.pullDownView.downYChange(true);
      }
      else
      {
        this.fragment.pullDownView.canPullDown(false);
      }
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}

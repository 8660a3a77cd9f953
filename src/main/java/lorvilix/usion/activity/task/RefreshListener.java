/*
 * Drives the task list's pull-to-refresh. Pulling down reloads the current tab and switches from
 * the search layout back to the main layout. Pulling up loads more, from the pending search when
 * searchPending is set and from the current tab otherwise.
 */
package lorvilix.usion.activity.task;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final TaskCenterListActivity activity;

    RefreshListener(final TaskCenterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {
        activity.isLoadingMore = true;
        activity.loadPage(activity.currentTab);
        activity.searchLayout.setVisibility(View.GONE);
        activity.mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPullUpToRefresh() {
        activity.isLoadingMore = true;
        if (activity.searchPending) {
            activity.searchTasks(activity.searchKeyword, true);
        } else {
            activity.executeTaskUpdate(activity.currentTab);
        }
    }
}

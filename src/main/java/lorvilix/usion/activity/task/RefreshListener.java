package lorvilix.usion.activity.task;

import android.view.View;

import com.handmark.pulltorefresh.library.m;

final class RefreshListener implements m {

    final TaskCenterListActivity activity;

    RefreshListener(final TaskCenterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.isLoadingMore = true;
        activity.loadPage(activity.currentTab);
        activity.searchLayout.setVisibility(View.GONE);
        activity.mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void b() {
        activity.isLoadingMore = true;
        if (activity.searchPending) {
            activity.searchTasks(activity.searchKeyword, true);
        } else {
            activity.executeTaskUpdate(activity.currentTab);
        }
    }
}

/*
 * Dialog action that deletes the recent records for the activity's contact type, reloads the list
 * from the database and shows the empty view.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

import lorvilix.usion.component.DialogCallback;

/**
 * 清空最近记录后刷新界面
 */
final class RecentRefreshListener implements DialogCallback {
    final TechRecentActivity activity;

    RecentRefreshListener(TechRecentActivity techRecentActivity) {
        this.activity = techRecentActivity;
    }

    @Override
    public final void onAction() {
        this.activity.database.clearTechRecent(this.activity.contactType);
        // The items list is cleared and refilled in place rather than replaced, and the adapter is
        // notified afterwards.
        this.activity.items.clear();
        this.activity.items.addAll(this.activity.database.getTechRecentList(this.activity.contactType));
        this.activity.adapter.notifyDataSetChanged();
        this.activity.emptyView.setVisibility(View.VISIBLE);
        this.activity.recyclerView.setVisibility(View.GONE);
    }
}

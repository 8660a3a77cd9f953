/*
 * On the technique-update broadcast, reloads the recent items for the activity's contact type from
 * the database and notifies the adapter. It then toggles between the list and the empty view.
 * Other actions are ignored.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 技术问题更新消息监听
 */
final class TechniqueUpdateReceiver extends BroadcastReceiver {
    final TechRecentActivity activity;

    TechniqueUpdateReceiver(TechRecentActivity techRecentActivity) {
        this.activity = techRecentActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("lorvilix.usion.update.technique".equals(intent.getAction())) {
            // The list is cleared and refilled in place, so each broadcast replaces the rows
            // rather than appending to them.
            this.activity.items.clear();
            this.activity.items.addAll(this.activity.database.getTechRecentList(this.activity.contactType));
            this.activity.adapter.notifyDataSetChanged();
            // Show the list when it has items; otherwise show the empty-tips view.
            if (this.activity.items.size() > 0) {
                this.activity.emptyView.setVisibility(View.GONE);
                this.activity.recyclerView.setVisibility(View.VISIBLE);
            } else {
                this.activity.emptyView.setVisibility(View.VISIBLE);
                this.activity.recyclerView.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Runs on every global layout pass of a TaskDetailAdapter row and copies the container's height
 * into the panel's layout params.
 */
package lorvilix.usion.activity.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class LayoutHeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ItemViewHolder holder;
    final TaskDetailAdapter adapter;

    LayoutHeightSyncListener(TaskDetailAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onGlobalLayout() {
        // Keep the panel as tall as its container.
        if (this.holder.panel.getHeight() != this.holder.container.getHeight()) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.holder.panel.getLayoutParams();
            param.height = this.holder.container.getHeight();
            this.holder.panel.setLayoutParams(param);
        }
    }
}

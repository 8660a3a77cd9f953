/*
 * On click, clears Global.isOffline, re-enables the task list's inner view and hides the overlay,
 * the same reset GlowPadTriggerListener does after a trigger.
 */
package lorvilix.usion.activity.task;

import android.view.View;
import android.view.View.OnClickListener;

import lorvilix.usion.core.Global;

final class OverlayDismissListener implements OnClickListener {

    final TaskCenterListActivity activity;

    OverlayDismissListener(final TaskCenterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Global.isOffline = false;
        activity.taskListView.getRefreshableView().setEnabled(true);

        activity.overlayLayout.setVisibility(View.GONE);
    }
}

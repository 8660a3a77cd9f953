/*
 * Reacts to the list activity's glow pad. Releasing a handle pings the pad. Triggering a target
 * clears Global.isOffline, re-enables the task list, asks for confirmation of the chosen action
 * and hides the overlay.
 */
package lorvilix.usion.activity.task;

import android.view.View;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.core.Global;

import net.frakbot.glowpadbackport.GlowPadView.OnTriggerListener;

final class GlowPadTriggerListener implements OnTriggerListener {

    final TaskCenterListActivity activity;

    GlowPadTriggerListener(final TaskCenterListActivity activity) {
        this.activity = activity;
    }

    public final void onFinishFinalAnimation() {
    }

    public final void onGrabbed(View v, int handle) {
    }

    public final void onGrabbedStateChange(View v, int handle) {
    }

    public final void onReleased(View v, int handle) {
        activity.glowPad.ping();
    }

    public final void onTrigger(View v, int target) {
        final int resourceId = activity.glowPad.getResourceIdForTarget(target);
        Global.isOffline = false;
        activity.taskListView.getRefreshableView().setEnabled(true);

        // The target's drawable picks the action: ic_chat shows a toast and confirmation dialog 1,
        // ic_flow shows a toast and dialog 0, and any other target only hides the overlay.
        switch (resourceId) {
            case R.drawable.ic_chat:
                Toast.makeText(activity, "回退", Toast.LENGTH_SHORT).show();

                activity.showConfirmDialog(1);

                break;
            case R.drawable.ic_flow:
                Toast.makeText(activity, "流转", Toast.LENGTH_SHORT).show();
                activity.showConfirmDialog(0);
                break;
            default:
                break;
        }

        activity.overlayLayout.setVisibility(View.GONE);
    }

}

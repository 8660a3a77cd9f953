/*
 * Reuses the detail activity's own intent and points it at TaskCenterFlowActivity, so any extras
 * already on it reach the flow screen.
 */
package lorvilix.usion.activity.task;

final class OpenFlowRunnable implements Runnable {

    OpenFlowRunnable(TaskCenterItemDetail.Module moduleArg) {
        module = moduleArg;
    }

    final TaskCenterItemDetail.Module module;
    @Override
    public final void run() {
        module.detail.intent.setClass(module.detail, TaskCenterFlowActivity.class);
        module.detail.startActivity(module.detail.intent);
    }
}

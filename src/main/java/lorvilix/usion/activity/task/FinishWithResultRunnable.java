/*
 * Sets result code 100 on the detail activity before finishing it, so the launching activity
 * receives that code in its result callback.
 */
package lorvilix.usion.activity.task;

final class FinishWithResultRunnable implements Runnable {

    FinishWithResultRunnable(TaskCenterItemDetail.Window windowArg) {
        window = windowArg;
    }

    final TaskCenterItemDetail.Window window;
    @Override
    public final void run() {
        window.detail.setResult(100);
        window.detail.finish();
    }
}

/*
 * Positive-button action of the exit confirmation dialog: runs ExitTask with the activity's
 * context on the thread pool executor, so it does not queue behind other serial AsyncTasks.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ExitTask;

final class ExitConfirmCallback implements DialogCallback {
    final ExitClickListener parent;

    ExitConfirmCallback(ExitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAction() {
        new ExitTask(this.parent.activity.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}

/*
 * Negative action of the failure dialog in VerifyCodeTask: declining to re-enter the code starts a
 * LogoutTask on the thread pool with the owning activity's context.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.LogoutTask;

final class ClearSessionRetryCallback implements DialogCallback {
    final VerifyCodeTask task;

    ClearSessionRetryCallback(VerifyCodeTask task) {
        this.task = task;
    }

    @Override
    public final void onAction() {
        LogoutTask logoutTask = new LogoutTask(this.task.activity.context);
        logoutTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                new Void[0]);
    }
}

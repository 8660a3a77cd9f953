/*
 * Positive action of the success dialog in VerifyCodeTask: it starts a new ProcessLoginTask on the
 * thread pool for the owning login activity.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;

final class LoginAfterVerifyCallback implements DialogCallback {
    final VerifyCodeTask task;

    LoginAfterVerifyCallback(VerifyCodeTask task) {
        this.task = task;
    }

    @Override
    public final void onAction() {
        // This empty argument array passes no password, unlike the one-element array from
        // VerifyPasswordClickListener.
        String[] parm = new String[0];
        new ProcessLoginTask(this.task.activity,
                this.task.activity.context)
        .executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, parm);
    }
}

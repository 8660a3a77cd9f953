/*
 * Cancel button of the verification-code dialog: it dismisses the dialog it was given and starts a
 * LogoutTask on the thread pool.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.util.LogoutTask;

final class CancelVerifyClickListener implements View.OnClickListener {
    final ProcessLoginActivity activity;
    final Dialog dialog;

    CancelVerifyClickListener(ProcessLoginActivity activity,
            Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog comes from the constructor rather than from the activity, so this listener
        // closes exactly the instance it was wired to.
        this.dialog.dismiss();
        new LogoutTask(this.activity.context)
                .executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        new Void[0]);
    }
}

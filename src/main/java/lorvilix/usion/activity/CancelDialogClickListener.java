/*
 * Cancel button of the password dialog: it closes the dialog, clears the password field and its
 * error, and starts a LogoutTask on the thread pool.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import lorvilix.usion.util.LogoutTask;

final class CancelDialogClickListener implements View.OnClickListener {
    final ProcessLoginActivity activity;
    final EditText passwordInput;

    CancelDialogClickListener(ProcessLoginActivity activity,
            EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pwdDialog.dismiss();
        // Clearing both the error and the text leaves no stale input or message in the field.
        this.passwordInput.setError(null);
        this.passwordInput.setText(null);
        LogoutTask task = new LogoutTask(this.activity.context);
        task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}

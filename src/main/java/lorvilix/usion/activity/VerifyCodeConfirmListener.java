/*
 * Confirm button of the verification-code dialog: it closes the dialog, replaces any earlier
 * verification with a new VerifyCodeTask stored on the activity, and runs it on the thread pool
 * with the user ID, the typed code and a client name.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.ChatUtils;

final class VerifyCodeConfirmListener implements View.OnClickListener {
    final ProcessLoginActivity activity;
    final Dialog dialog;
    final EditText codeInput;

    VerifyCodeConfirmListener(ProcessLoginActivity activity,
            Dialog dialog, EditText codeInput) {
        this.activity = activity;
        this.dialog = dialog;
        this.codeInput = codeInput;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        String code = this.codeInput.getText().toString();
        // cancel(true) makes the older task skip onPostExecute, so its result dialog cannot appear
        // next to the new task's dialog. loginHelper always holds the newest task.
        if (this.activity.loginHelper != null) {
            this.activity.loginHelper.cancel(true);
        }
        this.activity.loginHelper = new VerifyCodeTask(this.activity);
        VerifyCodeTask task = this.activity.loginHelper;
        // The order matters: VerifyCodeTask reads these by index as userid (0), code (1) and
        // pcname (2).
        String[] param = new String[] {
                ChatUtils.getUsername(this.activity.context),
                code,
                "Fandroid" + UsionApplication.appKey };
        task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, param);
    }
}

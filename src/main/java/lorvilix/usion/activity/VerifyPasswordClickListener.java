/*
 * Confirm button of the password dialog: a non-blank password closes the dialog and starts a
 * ProcessLoginTask with it on the thread pool, while a blank one leaves the dialog open with a red
 * error.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import lorvilix.usion.util.ChatUtils;

final class VerifyPasswordClickListener implements View.OnClickListener {
    final ProcessLoginActivity activity;
    final EditText passwordInput;

    VerifyPasswordClickListener(ProcessLoginActivity activity,
            EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onClick(View view) {
        // Because the input is trimmed first, text made only of spaces counts as empty, and the
        // trimmed value is the one that gets sent.
        String password = this.passwordInput.getText().toString().trim();
        if (!password.isEmpty()) {
            this.activity.pwdDialog.dismiss();
            ProcessLoginTask task = new ProcessLoginTask(this.activity,
                    this.activity.context);
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[] { password });
        } else {
            this.passwordInput.setError(ChatUtils
                    .highlightRed("请输入密码"));
        }
    }
}

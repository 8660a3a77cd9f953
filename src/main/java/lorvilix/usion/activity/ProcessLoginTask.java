/*
 * Runs a login off the main thread behind a loading dialog. onPreExecute shows the dialog.
 * doInBackground logs in with a given password or with the saved account, then requests mail.
 * onPostExecute dismisses the dialog and, on success, saves the password preference and closes the
 * login screen. An exception is printed and leaves the result as it already stood.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.os.AsyncTask;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.LoginUtil;

public final class ProcessLoginTask extends AsyncTask<String, Void, Boolean> {
    LoadingDialog progressDialog;
    final ProcessLoginActivity activity;
    LoginUtil loginManager;

    public ProcessLoginTask(ProcessLoginActivity activity,
            Context context) {
        this.activity = activity;
        this.loginManager = LoginUtil.getInstance(context);
    }

    private Boolean verifyLogin(String... args) {
        boolean loggedIn = false;
        try {
            // with a password, log in with it; otherwise use the saved account
            if (args.length > 0)
                loggedIn = this.loginManager.handleLoginResult(this.loginManager
                        .sendLoginIQ(args[0]));
            else
                loggedIn = this.loginManager.loginSavedAccount();

            // requestMail runs after either login path, even when the login returned false.
            LoginUtil.requestMail();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loggedIn;
    }

    @Override
    protected final Boolean doInBackground(String... args) {
        return verifyLogin(args);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // progressDialog is set in onPreExecute, which AsyncTask runs before the background work,
        // so it is set by now.
        this.progressDialog.dismiss();

        // A false result leaves the login screen open.
        if (result) {
            ProcessLoginActivity.savePasswordPreference(this.activity);
            this.activity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new LoadingDialog(this.activity.context,
                "正在验证...");
        this.progressDialog.show();
    }
}

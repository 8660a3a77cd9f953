/*
 * Logs in on a background thread behind a loading dialog, then branches on the returned string. On
 * "successed" it marks the user logged in, starts a DataRefreshTask and hands the still-showing
 * dialog to a QrJoinRoomTask. Any other non-null text opens ProcessLoginActivity with it, and null
 * shows a network toast.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DataRefreshTask;
import lorvilix.usion.util.LoginUtil;

final class LoginTask extends AsyncTask {
    final MainActivity activity;
    LoadingDialog progressDialog;
    String loginName;
    String password;

    LoginTask(MainActivity activity, String loginName, String password) {
        this.activity = activity;
        this.loginName = loginName;
        this.password = password;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ChatUtils.getPassword(this.activity.context);
        LoginUtil loginUtil = this.activity.dataStore;
        // The returned string is the only input to the UI-thread branching; null is treated as no
        // network.
        return LoginUtil.login2();
    }

    @Override
    protected final void onPostExecute(Object o) {
        String result = (String) o;
        super.onPostExecute(result);
        if (result != null) {
            if (result.equals("successed")) {
                new DataRefreshTask(this.activity.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                ChatUtils.setLoggedIn(this.activity.context, true);
                // The dialog is not dismissed here; QrJoinRoomTask receives it, shows it only if
                // it is not already showing, and dismisses it when it finishes.
                new QrJoinRoomTask(this.activity, this.progressDialog, this.password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.loginName});
            } else {
                // Every path other than success dismisses the dialog here, since no later task
                // takes it over.
                this.progressDialog.dismiss();
                Intent intent = new Intent(this.activity.context, ProcessLoginActivity.class);
                intent.putExtra("result", result);
                this.activity.context.startActivity(intent);
            }
        } else {
            this.progressDialog.dismiss();
            Toast.makeText(this.activity.context, R.string.network_disconnection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new LoadingDialog(this.activity.context, R.string.login_wait);
        this.progressDialog.show();
        super.onPreExecute();
    }
}

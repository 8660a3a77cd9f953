/*
 * Repeats the login call in the background behind a sync dialog. On success it only starts a
 * DataRefreshTask, any other non-null result opens ProcessLoginActivity with that text, and null
 * does nothing beyond closing the dialog.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DataRefreshTask;
import lorvilix.usion.util.LoginUtil;

final class SyncTask extends AsyncTask {
    final MainActivity activity;
    LoadingDialog progressDialog;

    SyncTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ChatUtils.getPassword(this.activity.context);
        LoginUtil loginUtil = this.activity.dataStore;
        return LoginUtil.login2();
    }

    @Override
    protected final void onPostExecute(Object o) {
        String result = (String) o;
        // Dismissed first, before branching, because unlike in LoginTask no later task takes the
        // dialog over.
        this.progressDialog.dismiss();
        // Unlike LoginTask, a null result shows no network toast, and no path here changes the
        // logged-in flag.
        if (result != null) {
            if (result.equals("successed")) {
                new DataRefreshTask(this.activity.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                Intent intent = new Intent(this.activity.context, ProcessLoginActivity.class);
                intent.putExtra("result", result);
                this.activity.context.startActivity(intent);
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new LoadingDialog(this.activity.context, R.string.sync_wait);
        this.progressDialog.show();
        super.onPreExecute();
    }
}

/*
 * Logs in again with the saved account when the web view lands on the login page. It shows a
 * loading dialog before the work starts, runs the login off the UI thread, and then dismisses the
 * dialog whatever the outcome.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.LoginUtil;

final class EapLoginTask extends AsyncTask<Object, String, Boolean> {
    final WebViewActivity activity;
    LoadingDialog progressDialog;
    LoginUtil loginHelper;
    String pageUrl;

    public EapLoginTask(WebViewActivity activity, String url) {
        this.activity = activity;
        loginHelper = LoginUtil.getInstance(activity.context);
        pageUrl = url;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // Blocks until LoginUtil finishes the saved-account login; the boolean decides what
        // onPostExecute does.
        return loginHelper.loginSavedAccount();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // On success the view loads the url extra from the activity's launching intent, not
        // pageUrl.
        if (result == true) {
            this.activity.webView.loadUrl(activity.getIntent()
                    .getStringExtra("url"));
        } else {
            Toast.makeText(this.activity.context, "eap登录失败", Toast.LENGTH_SHORT)
                    .show();
        }
        // The dialog created in onPreExecute is dismissed on both the success and the failure
        // path.
        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(this.activity.context,
                "cookie失效，正在重新登录...");
        progressDialog.show();
        super.onPreExecute();
    }
}

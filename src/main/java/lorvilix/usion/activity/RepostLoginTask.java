/*
 * Logs in behind a "登录中" loading dialog. The background step returns LoginUtil.login2's string. On
 * "successed" it reports success, starts DataRefreshTask, marks the user logged in, loads the
 * share message and starts LoadFriendsTask. Any other non-null string is reported and passed to
 * ProcessLoginActivity under "result". A null result only dismisses the dialog.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.ApiClient;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DataRefreshTask;
import lorvilix.usion.util.LoginUtil;

public final class RepostLoginTask extends AsyncTask<Void, Void, String> {
  LoginUtil userPrefs;
  LoadingDialog progressDialog;
  final RepostActivity activity;

  public RepostLoginTask(RepostActivity activity, Context context) {
    this.activity = activity;
    // Overwrites the activity's context field with the given context, which every later step uses.
    this.activity.context = context;
    this.userPrefs = LoginUtil.getInstance(this.activity.context);
  }

  @Override
  protected final String doInBackground(Void[] params) {
    ChatUtils.getPassword(this.activity.context);
    return LoginUtil.login2();
  }

  @Override
  protected final void onPostExecute(String result) {
    this.progressDialog.dismiss();
    if(result != null) {
      // Only the exact string "successed" counts as success; any other text, such as "failed",
      // opens the login screen.
      if(result.equals("successed")) {
        ApiClient.getInstance();
        String username = ChatUtils.getUsername(this.activity.context);
        ApiClient.sendCrashReport(username, "usion-android:登录成功");
        (new DataRefreshTask(this.activity.context)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        ChatUtils.setLoggedIn(this.activity.context, true);
        this.activity.loadShareMessage();
        (new LoadFriendsTask(this.activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      } else {
        ApiClient.getInstance();
        String username = ChatUtils.getUsername(this.activity.context);
        ApiClient.sendCrashReport(username, "usion-android:登录失败 " + result);
        // The login screen is started from the activity's context with the returned string under
        // "result".
        Intent intent = new Intent(this.activity.context, ProcessLoginActivity.class);
        intent.putExtra("result", result);
        this.activity.context.startActivity(intent);
      }
    }

    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    this.progressDialog = new LoadingDialog(this.activity.context, "登录中");
    this.progressDialog.show();
    super.onPreExecute();
  }
}

/*
 * Posts the user ID, verification code and client name to the phone-check URL off the UI thread
 * and turns the returned status into one of two non-cancelable dialogs. After success the user
 * chooses between logging out (ClearSessionCallback) and logging in again
 * (LoginAfterVerifyCallback). After failure the choice is between logging out
 * (ClearSessionRetryCallback) and re-entering the code (ReenterCodeCallback). A loading dialog
 * stays up for the length of the request.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.HttpUtils;
import lorvilix.usion.util.LoginUtil;

import java.util.HashMap;
import java.util.Map;

final class VerifyCodeTask extends AsyncTask<String, Void, Boolean> {
    LoadingDialog progressDialog;
    final ProcessLoginActivity activity;

    VerifyCodeTask(ProcessLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(String... args) {
        Map<String, String> params = new HashMap<String, String>();
        // args must hold at least three strings in this order, as VerifyCodeConfirmListener
        // supplies them.
        params.put("userid", args[0]);
        params.put("code", args[1]);
        params.put("pcname", args[2]);
        return HttpUtils.postForStatus(LoginUtil.phoneCheckUrl, params);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The shared retry counter goes up on every completed attempt, whether it succeeds or
        // fails.
        UsionApplication.retryCount++;
        if (result) {
            new DialogBuilder(this.activity.context)
                    .setTitle("提示")
                    .setMessage("验证码验证成功，请重新登录！")
                    .setNegativeButton("确定", new ClearSessionCallback(this))
                    .setPositiveButton("马上登陆",
                            new LoginAfterVerifyCallback(this))
                    .setCancelable(false).show();
        } else
            new DialogBuilder(this.activity.context).setTitle("提示")
                    .setMessage("验证码验证失败，是否重新输入？")
                    .setNegativeButton(new ClearSessionRetryCallback(this))
                    .setPositiveButton(new ReenterCodeCallback(this))
                    .setCancelable(false).show();
        
        // The loading dialog is dismissed only after the result dialog has been shown.
        progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new LoadingDialog(this.activity.context,
                "正在验证...");
        this.progressDialog.show();
    }
}

package lorvilix.usion.activity.techFAQ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class LoginCompleteReceiver extends BroadcastReceiver {
    final OpenQuestionActivity activity;

    LoginCompleteReceiver(OpenQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The loading dialog is dismissed on both success and failure;
        // only success requests the question properties again.
        if ("lorvilix.usion.eap.login.complete".equals(intent.getAction())) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            // A missing isLogin extra counts as a failed login.
            boolean isLogin = intent.getBooleanExtra("isLogin", false);
            String message = isLogin ? "单点登录成功" : "单点登录失败";
            Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            if (isLogin) {
                OpenQuestionActivity.requestQuestionProperty(activity);
            }
        }
    }
}

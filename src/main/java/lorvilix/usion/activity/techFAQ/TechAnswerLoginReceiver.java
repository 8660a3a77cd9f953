/*
 * Handles the login-complete broadcast for the answer activity. It dismisses any loading dialog
 * and shows a toast chosen by the isLogin extra, which defaults to false when absent. Broadcasts
 * with any other action are ignored.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class TechAnswerLoginReceiver extends BroadcastReceiver {
    final TechAnswerActivity activity;

    TechAnswerLoginReceiver(TechAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("lorvilix.usion.eap.login.complete".equals(intent.getAction())) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            boolean isLogin = intent.getBooleanExtra("isLogin", false);
            String message = isLogin ? "单点登录成功" : "单点登录失败";
            Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

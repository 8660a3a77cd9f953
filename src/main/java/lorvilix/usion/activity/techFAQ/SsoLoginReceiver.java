/*
 * Broadcast receiver for TechQustionActivity that reacts only to the login-complete action. It
 * dismisses the activity's login dialog when one exists and toasts success or failure from the
 * isLogin extra, which reads as false when absent.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 单点登录结果广播接收者，同时更新界面ui
 */
final class SsoLoginReceiver extends BroadcastReceiver {
    final TechQustionActivity activity;

    /**
     * 构造器
     *
     * @param techQustionActivity 引用
     */
    SsoLoginReceiver(TechQustionActivity techQustionActivity) {
        this.activity = techQustionActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("lorvilix.usion.eap.login.complete".equals(action)) {
            // The dialog may be null, so it is dismissed only when present.
            if (activity.loginDialog != null) {
                activity.loginDialog.dismiss();
            }
            boolean booleanExtra = intent.getBooleanExtra("isLogin", false);
            Toast.makeText(this.activity.context, booleanExtra ? "单点登录成功" : "单点登录失败", Toast.LENGTH_SHORT).show();
        }
    }
}

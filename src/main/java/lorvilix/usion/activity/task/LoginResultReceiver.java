/*
 * Receives the login result broadcast for the task list. isLogin 0 reloads the current tab. Any
 * other value, including a missing extra that defaults to 1, shows a failure toast and finishes
 * the activity.
 */
package lorvilix.usion.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvilix.image.ToastUtil;

final class LoginResultReceiver extends BroadcastReceiver {

    final TaskCenterListActivity activity;

    LoginResultReceiver(final TaskCenterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int isLogin = intent.getIntExtra("isLogin", 1);
        if (isLogin == 0) {
            ToastUtil.show(activity.context, "登陆成功");
            activity.loadPage(activity.currentTab);
        } else {
            ToastUtil.show(activity.context, "登陆失败，请重新启动邮信");
            activity.finish();
        }
        // The activity's receiver is unregistered after the first result, so one result is handled
        // per registration.
        if (activity.loginReceiver != null) {
            activity.context.unregisterReceiver(activity.loginReceiver);
            activity.loginReceiver = null;
        }
    }
}

/*
 * Receiver for the login-state broadcast: an isLogin extra of 0 shows the loading dialog and
 * restarts the refresh task, and any other value clears the loading state. In both cases it then
 * unregisters fragment.loginReceiver, if there is one, and calls ApplyFragment.clearLoginState.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.xmppmanager.XmppService;

final class LoginStateReceiver extends BroadcastReceiver {
    final ApplyFragment fragment;

    LoginStateReceiver(ApplyFragment applyFragment) {
        fragment = applyFragment;
    }

    public final void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 1, so it takes the else branch.
        if (intent.getIntExtra("isLogin", 1) == 0) {
            fragment.loading = true;
            if (fragment.loadingDialog == null) {
                fragment.loadingDialog = new LoadingDialog(fragment.context, R.string.loding_get_appinfo);
            } else {
                fragment.loadingDialog.setMessage(R.string.loding_get_appinfo);
            }
            // If show fails, the error is only logged, so the refresh below still starts.
            try {
                fragment.loadingDialog.setCancelable(true);
                fragment.loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApplyFragment.cancelTasks(fragment);
            fragment.startRefreshTask();
        } else {
            fragment.loading = false;
            // Starting XmppService and clearing items happen only while a loading dialog exists;
            // updateEmptyState(false) runs either way.
            if (fragment.loadingDialog != null) {
                fragment.context.startService(new Intent(fragment.context, XmppService.class));
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.dismiss();
                    fragment.loadingDialog = null;
                }
                ApplyFragment.items.clear();
            }
            fragment.updateEmptyState(false);
        }
        if (fragment.loginReceiver != null) {
            fragment.context.unregisterReceiver(fragment.loginReceiver);
            ApplyFragment.clearLoginState(fragment);
        }
    }
}

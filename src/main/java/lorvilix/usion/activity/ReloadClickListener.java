/*
 * Reload button handler: it refuses while fragment.loading is set; otherwise it cancels running
 * tasks, replaces any loading dialog with a new cancelable one and starts the refresh task.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.image.ToastUtil;

final class ReloadClickListener implements View.OnClickListener {

    final ApplyFragment fragment;

    ReloadClickListener(ApplyFragment applyFragment) {
        fragment = applyFragment;
    }

    public void onClick(View view) {
        // LoadAppsTask and LoginStateReceiver set fragment.loading, so a tap during a fetch only
        // shows a toast.
        if (fragment.loading) {
            ToastUtil.show(fragment.activity, "\u6B63\u5728\u83B7\u53D6\u4E2D\uFF0C\u8BF7\u7A0D\u5019..");
        } else {
            ApplyFragment.cancelTasks(fragment);
            if (fragment.loadingDialog != null) {
                if (fragment.loadingDialog.isShowing())
                    fragment.loadingDialog.dismiss();
                fragment.loadingDialog = null;
            }
            fragment.loadingDialog = new LoadingDialog(fragment.activity, R.string.loding_get_appinfo);
            fragment.loadingDialog.setCancelable(true);
            // If show fails, the error is only logged, so the refresh still starts.
            try {
                fragment.loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.startRefreshTask();
        }
    }
}

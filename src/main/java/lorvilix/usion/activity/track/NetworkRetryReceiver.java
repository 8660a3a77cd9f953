/*
 * Reacts to a broadcast by checking connectivity through the activity's context. When there is no
 * network, it shows a toast and schedules a RetryRunnable, which calls the activity's refresh five
 * seconds later. When a network is available, nothing happens.
 */
package lorvilix.usion.activity.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import lorvilix.usion.util.NetworkUtil;

import com.lorvilix.image.ToastUtil;

/**
 * 广播接收器类 无网络后再进行重试
 */
final class NetworkRetryReceiver extends BroadcastReceiver {
    final OfflineMapActivity activity;

    NetworkRetryReceiver(OfflineMapActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (!NetworkUtil.isNetworkAvailable(activity.context)) {
            // 先提示，5秒后重试
            ToastUtil.show(activity.context, "网络未连接，检查网络后重试");
            new Handler().postDelayed(new RetryRunnable(this), 5000);
        }
    }
}

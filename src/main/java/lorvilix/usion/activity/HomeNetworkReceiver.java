/*
 * On each broadcast, starts a new thread running an EmptyRunnable if the activity reports that the
 * network is available.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeNetworkReceiver extends BroadcastReceiver {
    private final HomeActivity activity;

    private HomeNetworkReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only gives package code a way to reach the
     * private one.
     */
    HomeNetworkReceiver(HomeActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (activity.isNetworkAvailable()) {
            Thread thread = new Thread(new EmptyRunnable(this));
            thread.start();
        }
    }
}

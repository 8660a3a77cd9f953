/*
 * Broadcast receiver holding a TaskCenterListActivity; its onReceive is empty, so any broadcast it
 * gets is dropped without touching the activity.
 */
package lorvilix.usion.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EmptyReceiver extends BroadcastReceiver {

    final TaskCenterListActivity activity;

    EmptyReceiver(final TaskCenterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

    }
}

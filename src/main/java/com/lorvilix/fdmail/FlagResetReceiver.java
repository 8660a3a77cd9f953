/*
 * Resets the activity's wasStoppedByHome flag to false on any broadcast this receiver is
 * registered for.
 */
package com.lorvilix.fdmail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FlagResetReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    private FlagResetReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    FlagResetReceiver(BaseActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.wasStoppedByHome = true;
        activity.wasStoppedByHome = false;
    }
}

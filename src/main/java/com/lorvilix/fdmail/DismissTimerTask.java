/*
 * Runs on the Timer's background thread and hands the dismiss to the UI thread through
 * DismissRunnable, because views must be changed there.
 */
package com.lorvilix.fdmail;

import java.util.TimerTask;

final class DismissTimerTask extends TimerTask {
    final BaseActivity activity;

    DismissTimerTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new DismissRunnable(this));
    }
}

/*
 * A Timer task whose only work is to post startSearch to the activity's UI thread, because Timer
 * runs its tasks on its own background thread.
 */
package com.lorvilix.fdmail.mailcompose;

import java.util.TimerTask;

/** Runs the recipient suggestion search on the UI thread. */
final class SearchTimerTask extends TimerTask {
    final MailComposeActivity activity;

    SearchTimerTask(MailComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startSearch();
            }
        });
    }
}

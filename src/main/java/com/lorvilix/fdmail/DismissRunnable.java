/*
 * Posted to the UI thread by DismissTimerTask. It dismisses the mail notice dialog of the task's
 * activity.
 */
package com.lorvilix.fdmail;

final class DismissRunnable implements Runnable {
    final DismissTimerTask task;

    DismissRunnable(DismissTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.mailNoticeDialog.dismiss();
    }
}

/*
 * Runs the given LoginUtil's loginSavedAccount on a separate thread and discards the result;
 * super.run adds nothing, since no Runnable was passed.
 */
package lorvilix.usion.activity.task;

import lorvilix.usion.util.LoginUtil;

public final class WorkerThread extends Thread {

    final TaskCenterListActivity activity;
    LoginUtil worker;

    public WorkerThread(final TaskCenterListActivity activity, LoginUtil logic) {
        this.activity = activity;
        worker = logic;
    }

    @Override
    public final synchronized void run() {
        worker.loginSavedAccount();
        super.run();
    }
}

/*
 * RemoveUserTask posts this to the UI thread, so GenerateAvatarTask is created and started there
 * for the same settings screen.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

final class RefreshAvatarRunnable implements Runnable
{
    RefreshAvatarRunnable(final RemoveUserTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        new GenerateAvatarTask(this.task.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    final RemoveUserTask task;
}

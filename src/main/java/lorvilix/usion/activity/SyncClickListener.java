/*
 * Handles the sync choice on MainActivity's conflict dialog: dismisses the dialog, then runs
 * SyncTask on the thread pool executor.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;

final class SyncClickListener implements View.OnClickListener {
    final MainActivity activity;

    SyncClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedView) {
        this.activity.conflictDialog.dismiss();
        new SyncTask(this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}

/*
 * Starts a new AddToGroupTask on each click, on AsyncTask's shared thread pool rather than the
 * default serial executor, so it need not wait behind other tasks.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;

final class MoveGroupConfirmListener implements OnClickListener {

    final MoveGroupActivity activity;

    MoveGroupConfirmListener(MoveGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AddToGroupTask task = new AddToGroupTask(activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

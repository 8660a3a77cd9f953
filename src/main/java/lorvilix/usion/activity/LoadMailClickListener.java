/*
 * Starts a DeleteMsgTask for the activity on each click.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;

final class LoadMailClickListener implements View.OnClickListener {
    
    final MailTaskListActivity activity;
    
    LoadMailClickListener(MailTaskListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        new DeleteMsgTask(this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

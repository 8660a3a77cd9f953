/*
 * Starts a fresh DeleteMessagesTask for the activity on each click.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;
import android.view.View;

final class DeleteMessagesClickListener  implements View.OnClickListener {
    final MultiUserChatActivity activity;
   DeleteMessagesClickListener(MultiUserChatActivity multiUserChatActivity) {
        activity= multiUserChatActivity;
    }

    @Override
    public final void onClick(View view) {
        final DeleteMessagesTask task = new DeleteMessagesTask(activity);
        // The thread pool executor lets the task run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}

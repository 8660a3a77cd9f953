/*
 * Runs DeleteMessagesTask for ChatActivity on the AsyncTask thread-pool executor, so it can run
 * alongside other tasks instead of waiting behind them on the default serial executor.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;

final class ChatTaskClickListener
    implements android.view.View.OnClickListener
{

    final ChatActivity activity;

    ChatTaskClickListener(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    public final void onClick(View view)
    {
        (new DeleteMessagesTask(activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}

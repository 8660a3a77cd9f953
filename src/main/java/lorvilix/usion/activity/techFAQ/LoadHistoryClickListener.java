/*
 * On click, starts a DeleteMessagesTask for the activity.
 */
package lorvilix.usion.activity.techFAQ;

import android.os.AsyncTask;
import android.view.View;

// 点击后在线程池中执行DeleteMessagesTask异步任务
final class LoadHistoryClickListener implements View.OnClickListener {
	final TechChatActivity activity;

	LoadHistoryClickListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Running on THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks,
		// instead of queuing behind them on the default serial executor.
		new DeleteMessagesTask(this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
}

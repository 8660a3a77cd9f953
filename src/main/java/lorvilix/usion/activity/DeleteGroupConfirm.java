/*
 * Starts DeleteGroupTask on the thread pool once the delete dialog is confirmed.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;

final class DeleteGroupConfirm implements DialogCallback
{
	final DeleteGroupClickListener listener;
	DeleteGroupConfirm(DeleteGroupClickListener clickListener)
	{
		listener = clickListener;
	}
	
	public final void onAction()
	{
		DeleteGroupTask deleteGroupTask = new DeleteGroupTask(listener.activity);
		// The task reads the group name from the activity, so it is given no parameters.
		String params[] = new String[0];
		deleteGroupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}

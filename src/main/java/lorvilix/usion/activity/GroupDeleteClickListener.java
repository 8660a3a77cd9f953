package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;

/**
 * Confirm callback that starts EditGroupDeleteTask on the thread pool executor.
 */
final class GroupDeleteClickListener implements DialogCallback{
	final EditGroupSaveActivity activity;

    GroupDeleteClickListener(EditGroupSaveActivity activity){
    	this.activity = activity;
    }

	@Override
	public void onAction() {
		new EditGroupDeleteTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

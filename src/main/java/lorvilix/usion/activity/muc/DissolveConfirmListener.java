/*
 * Starts DissolveRoomTask for the settings screen once dissolving is confirmed. It runs on the
 * shared thread pool, and the empty array is there because the task takes no parameters.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;

final class DissolveConfirmListener implements DialogCallback {
	DissolveConfirmListener(final DissolveClickListener listener) {
		this.parentListener = listener;
	}

	@Override
	public final void onAction() {
		new DissolveRoomTask(parentListener.activity)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[0]);
	}

	final DissolveClickListener parentListener;
}

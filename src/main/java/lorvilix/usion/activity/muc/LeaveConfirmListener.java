/*
 * Starts RemoveUserTask to take the signed-in user out of the room. Mode "1" tells the task this
 * is a leave, and the user's own JID is the one removed.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ChatUtils;

final class LeaveConfirmListener implements DialogCallback {
	LeaveConfirmListener(final LeaveClickListener listener) {
		this.parentListener = listener;
	}

	@Override
	public final void onAction() {
		String userJid = ChatUtils
				.getUserJid(this.parentListener.activity.context);
		new RemoveUserTask(this.parentListener.activity)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "1", userJid });
	}

	final LeaveClickListener parentListener;
}

/*
 * Dialog callback that marks the user as logged out and runs an ExitTask for the fragment's
 * activity on the shared thread pool executor, so it can run alongside other tasks.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.ExitTask;

final class RefreshCacheCallback implements DialogCallback {
	RefreshCacheCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		ChatUtils.setLoggedIn(this.fragment.getActivity(), false);
		new ExitTask(this.fragment.getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	final SettingFragment fragment;
}

/*
 * Dialog action that turns auto-login off in the shared preferences and then runs a LogoutTask on
 * the thread pool.
 */
package lorvilix.usion.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.LogoutTask;

final class AutoLoginOffCallback implements DialogCallback {
	final ProcessLoginActivity activity;

	AutoLoginOffCallback(ProcessLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		SharedPreferences.Editor editor = this.activity.context
				.getSharedPreferences("Wesion_M", 32768).edit();
		// commit writes synchronously, so the flag is stored before the logout task starts.
		editor.putBoolean("AUTOLOGIN", false);
		editor.commit();
		LogoutTask task = new LogoutTask(this.activity.context);
		task.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
}

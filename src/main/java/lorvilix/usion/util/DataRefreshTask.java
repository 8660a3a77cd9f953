/*
 * Runs LoginUtil.loginSavedAccount on AsyncTask's background thread, printing and swallowing any
 * exception, so the task always ends with a null result.
 */
package lorvilix.usion.util;

import android.content.Context;
import android.os.AsyncTask;

public final class DataRefreshTask extends AsyncTask<Void, Void, Void> {

	LoginUtil dataManager;

	public DataRefreshTask(Context context) {
		dataManager = LoginUtil.getInstance(context);
	}

	private Void syncData() {
		try {
			dataManager.loginSavedAccount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return syncData();
	}
}

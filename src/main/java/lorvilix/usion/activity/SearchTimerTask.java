/*
 * Timer task holding one search keyword; because it runs on the timer's own thread, it hands the
 * search to the UI thread through runOnUiThread.
 */
package lorvilix.usion.activity;

import java.util.TimerTask;

final class SearchTimerTask extends TimerTask {

	final FriendSearchActivity activity;

	final String keyword;

	SearchTimerTask(FriendSearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new SearchTaskRunnable(this));
	}

}

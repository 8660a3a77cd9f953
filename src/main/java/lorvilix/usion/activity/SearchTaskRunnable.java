/*
 * Runs the cached search for the keyword in the SearchTimerTask it wraps; it is posted to the UI
 * thread.
 */
package lorvilix.usion.activity;

final class SearchTaskRunnable implements Runnable {

	final SearchTimerTask task;

	SearchTaskRunnable(SearchTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		FriendSearchActivity.searchWithCache(task.activity, task.keyword);
	}

}

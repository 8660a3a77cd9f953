/*
 * Carries a SearchTimerTask's keyword to searchKeyword; it is posted with runOnUiThread, so the
 * search updates views on the main thread.
 */
package com.lorvilix.fdmail.mailsearch;

final class SearchRunnable implements Runnable {

	final SearchTimerTask task;

	SearchRunnable(SearchTimerTask searchTimerTask) {
		task = searchTimerTask;
	}

	@Override
	public final void run() {
		task.owner.activity.searchKeyword(task.query);
	}
}

/*
 * A timer task that SearchEditorActionListener schedules with the submitted keyword, to run the
 * search after the delay.
 */
package com.lorvilix.fdmail.mailsearch;

import java.util.TimerTask;

final class SearchTimerTask extends TimerTask {
    final SearchEditorActionListener owner;

    SearchTimerTask(SearchEditorActionListener searchEditorActionListener, String keyword) {
        owner = searchEditorActionListener;
        query = keyword;
    }

    /**
     * 搜索关键字
     */
    final String query;

    @Override
    public final void run() {
        // Timer tasks run on the Timer's own thread, so the search is posted to the UI thread
        // through SearchRunnable rather than run here.
        owner.activity.runOnUiThread(new SearchRunnable(this));
    }
}

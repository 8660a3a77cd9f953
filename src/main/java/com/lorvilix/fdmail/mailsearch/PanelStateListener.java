package com.lorvilix.fdmail.mailsearch;

import java.util.TimerTask;

/** After the search delay, runs the keyword search for what the search box holds. */
final class PanelStateListener extends TimerTask {
	final MailSearchActivity activity;

	PanelStateListener(MailSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new SearchTextRunnable(this));
	}
}

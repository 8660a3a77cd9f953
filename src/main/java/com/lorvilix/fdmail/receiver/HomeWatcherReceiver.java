package com.lorvilix.fdmail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_CLOSE_SYSTEM_DIALOGS: when the Home or recent-apps key closes the system
 * dialogs (reason "homekey" or "recentapps"), it runs its callback.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
	final ActionCallback callback;

	public HomeWatcherReceiver(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			String reason = intent.getStringExtra("reason");
			if ("homekey".equals(reason) || "recentapps".equals(reason)) {
				callback.onComplete();
			}
		}
	}
}

/*
 * A single-thread scheduler holds at most one pending finish task. Each onActivity call cancels
 * that task and schedules a new one, so the delay restarts from the latest call. When the task
 * fires, it posts a FinishListener to the UI thread. After shutdown, onActivity schedules nothing.
 */
package com.af1002.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanning screen after five minutes without a scan, so the camera does not drain the
 * battery.
 */
public final class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private final Activity activity;
	private ScheduledFuture<?> inactivityFuture;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		cancel();
		// After shutdown, schedule would throw RejectedExecutionException, so the call is skipped
		// instead.
		if (!timer.isShutdown()) {
			inactivityFuture = timer.schedule(new Runnable() {
				@Override
				public void run() {
					activity.runOnUiThread(new FinishListener(activity));
				}
			}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	private void cancel() {
		if (inactivityFuture != null) {
			// With true, a task that has already started is interrupted.
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	public void shutdown() {
		cancel();
		timer.shutdown();
	}
}

/*
 * UI-thread step after success: it fills and marks the bar. Unlike DownloadSuccessTask, it leaves
 * the toggle visible and shows no action button.
 */
package lorvilix.usion.activity.download;

final class UpdateSuccessTask implements Runnable {
	final UpdateDownloadActivity activity;

	UpdateSuccessTask(UpdateDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void run() {
		activity.progressView.setProgress(100f);
		activity.progressView.success();
		activity.statusView.setText("下载完成");
	}
}

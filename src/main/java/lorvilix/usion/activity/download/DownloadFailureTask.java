package lorvilix.usion.activity.download;

final class DownloadFailureTask implements Runnable {

	final DownloadActivity activity;

	DownloadFailureTask(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void run() {
		// Uncheck the toggle so it no longer shows a download in progress; checking it
		// would fire DownloadCheckedListener and start a new attempt.
		activity.toggleButton.setChecked(false);
		activity.progressView.fail();
		activity.statusView.setText("下载失败");
	}
}

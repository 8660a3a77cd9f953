package lorvilix.usion.activity.download;

final class DownloadFailureTask implements Runnable {

	final DownloadActivity activity;

	DownloadFailureTask(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void run() {
		// If the toggle was off, checking it fires DownloadCheckedListener and starts a new
		// attempt.
		activity.toggleButton.setChecked(true);
		activity.progressView.fail();
		activity.statusView.setText("下载失败");
	}
}

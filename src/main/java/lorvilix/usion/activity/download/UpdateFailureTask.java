package lorvilix.usion.activity.download;

final class UpdateFailureTask implements Runnable {
	final UpdateDownloadActivity activity;

	UpdateFailureTask(UpdateDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void run() {
		// If the toggle was off, checking it fires UpdateCheckedListener and starts a new attempt.
		activity.toggleButton.setChecked(true);
		activity.progressView.fail();
		activity.statusView.setText("下载失败");
	}
}

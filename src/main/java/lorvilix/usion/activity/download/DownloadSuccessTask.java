/*
 * UI-thread step after DownloadTask succeeds: it fills and marks the bar, hides the toggle, and
 * shows the action button that opens the file.
 */
package lorvilix.usion.activity.download;

import android.view.View;

final class DownloadSuccessTask implements Runnable {

	final DownloadActivity activity;

	DownloadSuccessTask(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void run() {
		activity.progressView.setProgress(100f);
		activity.progressView.success();
		activity.toggleButton.setVisibility(View.GONE);
		activity.actionButton.setVisibility(View.VISIBLE);
		activity.statusView.setText("下载完成");
	}
}

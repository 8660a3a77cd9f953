/*
 * UI-thread step after a cancelled DownloadTask: it unchecks the toggle, so
 * DownloadCheckedListener starts no new task.
 */
package lorvilix.usion.activity.download;

final class DownloadCancelTask implements Runnable {

	final DownloadActivity activity;

	DownloadCancelTask(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void run() {
		activity.toggleButton.setChecked(false);
	}
	
}

/*
 * Handles the download screen's toggle. Every change cancels the running DownloadTask, and
 * checking starts a new one on a new thread, which continues from the existing .tmp file with a
 * Range request.
 */
package lorvilix.usion.activity.download;

import android.widget.CompoundButton;

final class DownloadCheckedListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	
	final DownloadActivity activity;

	DownloadCheckedListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		if (activity.downloadTask != null) {
			activity.downloadTask.cancel();
		}
		
		if (isChecked) {
			activity.downloadTask = new DownloadTask(activity,activity);
			new Thread(activity.downloadTask).start();
		}
		
	}
}

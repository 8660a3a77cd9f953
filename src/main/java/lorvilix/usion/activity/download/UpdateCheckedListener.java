/*
 * Toggle handler for the upgrade screen: any change cancels the current DownloadRunnable, and
 * checking creates a new one with the activity as both arguments and runs it on a new thread.
 */
package lorvilix.usion.activity.download;

import android.widget.CompoundButton;

final class UpdateCheckedListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final UpdateDownloadActivity activity;

	UpdateCheckedListener(UpdateDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.patchTask != null) {
			activity.patchTask.cancel();
		}

		if (isChecked) {

			activity.patchTask = new DownloadRunnable(activity, activity);
			new Thread(activity.patchTask).start();
		}
	}
}

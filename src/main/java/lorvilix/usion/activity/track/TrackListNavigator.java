/*
 * Confirm action for the dialog that StartTrackTask shows when a start is refused with 401. It
 * opens TrackListActivity, using the task's activity as both context and launcher.
 */
package lorvilix.usion.activity.track;

import android.content.Intent;

import lorvilix.usion.component.DialogCallback;

final class TrackListNavigator implements DialogCallback {

	final StartTrackTask task;

	TrackListNavigator(StartTrackTask task) {
		this.task = task;
	}

	@Override
	public final void onAction() {
		Intent i = new Intent(task.activity.context, TrackListActivity.class);
		task.activity.startActivity(i);
	}

}

/*
 * Handles pull-to-refresh and load-more for the track list by adjusting the activity's page and
 * reloading.
 */
package lorvilix.usion.activity.track;

import android.widget.TextView;

final class TrackListRefreshListener implements com.liaoinstan.springview.widget.SpringView.OnFreshListener {
	
	final TrackListActivity activity;
	
	TrackListRefreshListener(TrackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.emptyView.getVisibility() != TextView.GONE) {
			activity.emptyView.setVisibility(TextView.GONE);
		}
		activity.page = 1;
		activity.loadTracks();
	}

	@Override
	public void onLoadmore() {
		// Page -1 means an earlier load found no more tracks, so only the spinner is stopped;
		// otherwise page 2 becomes 3 and is loaded.
		if (activity.page == -1) {
			activity.springView.onFinishFreshAndLoad();
		} else {
			activity.page += 1;
			activity.loadTracks();
		}
	}

}

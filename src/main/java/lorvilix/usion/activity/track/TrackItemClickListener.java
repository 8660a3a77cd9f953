/*
 * Opens the detail screen for a tapped track, passing its locus id and a type number derived from
 * its status.
 */
package lorvilix.usion.activity.track;

import android.content.Intent;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.MyTrackEntity;

final class TrackItemClickListener implements lorvilix.usion.activity.track.adapter.TrackItemClickListener {
	
	final TrackListActivity activity;
	
	TrackItemClickListener(TrackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object object) {
		// The adapter's item is cast to MyTrackEntity; any other type throws ClassCastException.
		MyTrackEntity track = (MyTrackEntity)object;
		Intent intent = new Intent(activity.context, TrackDetailActivity.class);
		intent.putExtra("LOCUSID", track.getLocusId());
		String status = track.getStatus();
		// Completed maps to 2, locating to 1 and abnormal to 4; any other status sends no type
		// extra.
		if (activity.getResources().getString(R.string.locus_status_completed).equals(status)) {
			intent.putExtra("type", 2);
		} else if (activity.getResources().getString(R.string.locus_status_locating).equals(status)) {
			intent.putExtra("type", 1);
		} else if (activity.getResources().getString(R.string.locus_status_abnormal).equals(status)) {
			intent.putExtra("type", 4);
		}
		activity.startActivity(intent);
	}

}

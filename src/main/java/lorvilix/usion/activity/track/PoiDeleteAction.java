/*
 * Runs when a delete dialog is confirmed: it removes one history POI from the database, then from
 * the in-memory history list, then from the list view.
 */
package lorvilix.usion.activity.track;

import com.baidu.mapapi.search.core.PoiInfo;

import lorvilix.usion.component.DialogCallback;

final class PoiDeleteAction implements DialogCallback {
	final TrackSelectDestinationActivity activity;

	final PoiInfo poi;
	final int index;

	PoiDeleteAction(TrackSelectDestinationActivity activity, PoiInfo poi,
			int index) {
		this.activity = activity;
		this.poi = poi;
		this.index = index;
	}

	@Override
	public final void onAction() {
		activity.database.deletePoiInfo(poi);
		activity.historyPois.remove(poi);
		// index must be the item's adapter position at the time the dialog was built; it is not
		// recomputed here.
		activity.historyAdapter.notifyItemRemoved(index);
	}
}

/*
 * Caches the title label of a header group row, kept in the row's tag for reuse.
 */
package lorvilix.usion.activity.track.adapter;

import android.widget.TextView;

final class OfflineMapTitleHolder {
	TextView titleView;
	final OfflineMapExpandableAdapter adapter;

	OfflineMapTitleHolder(OfflineMapExpandableAdapter offlineMapExpandableAdapter) {
		this.adapter = offlineMapExpandableAdapter;
	}
}

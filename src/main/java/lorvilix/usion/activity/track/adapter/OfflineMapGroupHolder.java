/*
 * Caches the icon, name, size and status views of a city group row, which getGroupView stores as
 * the row's tag for reuse.
 */
package lorvilix.usion.activity.track.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OfflineMapGroupHolder {
	ImageView iconView;
	TextView nameView;
	TextView sizeView;
	TextView statusView;
	final OfflineMapExpandableAdapter adapter;

	OfflineMapGroupHolder(OfflineMapExpandableAdapter offlineMapExpandableAdapter) {
		this.adapter = offlineMapExpandableAdapter;
	}
}

/*
 * Holds the icon, name, size and status views of one child row; getChildView keeps it as the row's
 * tag for reuse.
 */
package lorvilix.usion.activity.track.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OfflineMapChildHolder {

	ImageView iconView;
	TextView nameView;
	TextView sizeView;
	TextView statusView;
	final OfflineMapExpandableAdapter adapter;

	OfflineMapChildHolder(OfflineMapExpandableAdapter offlineMapExpandableAdapter) {
		this.adapter = offlineMapExpandableAdapter;
	}
}

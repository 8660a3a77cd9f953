/*
 * Caches one row's subviews so that SelectableTaskAdapter looks them up only when the row is
 * inflated; it is stored as that row's tag.
 */
package lorvilix.usion.activity.task.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TaskViewHolder {

	final SelectableTaskAdapter adapter;

	TextView titleView;
	TextView contentView;
	TextView senderView;
	TextView timeView;
	TextView receiveTimeView;
	TextView statusView;
	ImageView iconView;

	TaskViewHolder(SelectableTaskAdapter adapter) {
		this.adapter = adapter;
	}

}

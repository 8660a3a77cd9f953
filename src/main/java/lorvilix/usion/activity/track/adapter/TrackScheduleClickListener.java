/*
 * Selects the tapped schedule row. When its adapter position differs from the stored selection, it
 * records the new position and redraws all rows, so the old highlight clears; tapping the selected
 * row again does nothing.
 */
package lorvilix.usion.activity.track.adapter;

import android.view.View;

final class TrackScheduleClickListener implements View.OnClickListener {

	final TrackScheduleHolder holder;
	final TrackScheduleAdapter adapter;

	public TrackScheduleClickListener(TrackScheduleHolder trackScheduleHolder, TrackScheduleAdapter trackScheduleAdapter) {
		this.holder = trackScheduleHolder;
		this.adapter = trackScheduleAdapter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
		if (holder.adapter.selectedPosition != this.holder.getAdapterPosition()) {
			this.holder.adapter.selectedPosition = this.holder.getAdapterPosition();
			// 刷新列表
			this.holder.adapter.notifyDataSetChanged();

		}
	}
}

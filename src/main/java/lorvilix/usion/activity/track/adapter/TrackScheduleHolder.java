/*
 * Holds the check icon, name and time views of one schedule row and attaches a
 * TrackScheduleClickListener to it. The row is also kept in its own itemView field, which
 * onBindViewHolder uses to switch the background between the highlight color and the normal
 * list-item drawable.
 */
package lorvilix.usion.activity.track.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;

final class TrackScheduleHolder extends RecyclerView.ViewHolder {

	ImageView iconView;
	TextView nameView;
	TextView timeView;
	View itemView;
	final TrackScheduleAdapter adapter;

	public TrackScheduleHolder(TrackScheduleAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		this.iconView = (ImageView) view.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_track_schedule_item_select);
		this.nameView = (TextView) view.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_track_schedule_item_name);
		this.timeView = (TextView) view.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_track_schedule_item_time);
		
		view.setOnClickListener(new TrackScheduleClickListener(this, adapter));
		//用于重新设置item背景
		this.itemView = view;
	}
}

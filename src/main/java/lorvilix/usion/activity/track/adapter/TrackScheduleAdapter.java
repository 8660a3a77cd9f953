/*
 * Lists schedules by name and start time and highlights at most one selected row. The selection is
 * a single index in selectedPosition, with -1 meaning none. TrackScheduleClickListener writes it
 * on tap and redraws every row, and onBindViewHolder shows the check icon and highlight only where
 * the position matches.
 */
package lorvilix.usion.activity.track.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.TrackScheduleEntity;
import lorvilix.usion.util.DateUtils;

import java.util.List;

public final class TrackScheduleAdapter extends RecyclerView.Adapter {

	/**
	 * -1 matches no row, so nothing is highlighted until a tap or setSelectedPosition.
	 */
	int selectedPosition = -1;
	private List<TrackScheduleEntity> schedules;
	private LayoutInflater inflater;
	
	public TrackScheduleAdapter(Context context, List<TrackScheduleEntity> schedules) {
		this.schedules = schedules;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * {@inheritDoc}
	 */
	// 条目总数
	@Override
	public int getItemCount() {
		return this.schedules.size();
	}
	
	/**
	 * {@inheritDoc}
	 */
	// 创建视图容器
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = this.inflater.inflate(R.layout.lorvilix_usion_activity_track_sdk_view_track_schedule_item, parent, false);
		return new TrackScheduleHolder(this, view);
	}
	
	/**
	 * {@inheritDoc}
	 */
	// 绑定条目数据
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TrackScheduleHolder viewHolder = (TrackScheduleHolder) holder;
		TrackScheduleEntity schedule = this.schedules.get(position);
		viewHolder.nameView.setText(schedule.getName());
		// Expects the start time in the first pattern and shows it to the minute, dropping seconds
		// and milliseconds.
		viewHolder.timeView.setText(DateUtils.reformatDate(schedule.getStartTime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm"));
		
		// Both branches set icon visibility and background, so a recycled holder never keeps
		// another row's selection look.
		if(this.selectedPosition==position){
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.itemView.setBackgroundResource(R.color.lorvilix_usion_activity_track_sdk_head_title);
		}else{
			viewHolder.iconView.setVisibility(View.GONE);
			viewHolder.itemView.setBackgroundResource(R.drawable.lorvilix_usion_activity_track_sdk_view_listitem);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	// 条目ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}
	
	public Object getSchedule(int pos) {
		return this.schedules.get(pos);
	}

	public void setSelectedPosition(int selectedPosition) {
		// Only stores the index; the caller must notify the adapter for rows to redraw.
		this.selectedPosition = selectedPosition;
	}
}

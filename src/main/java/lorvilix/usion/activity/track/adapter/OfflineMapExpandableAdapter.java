/*
 * Feeds an expandable list of offline-map cities. Each group is an OfflineMapCityEntity from
 * cities, drawn as a header when it has a title and as a city row otherwise. A group's children
 * are the MKOLSearchRecord list stored in cityRecords under the group's cityID. Each time a city
 * or child row is bound, the adapter asks offlineMap for that city's update info and turns its
 * status code into a bracketed label, a text color and an arrow icon. Rows reuse inflated views
 * through holder objects kept in each view's tag, and group rows with children show a plus or
 * minus icon instead of their size.
 */
package lorvilix.usion.activity.track.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.OfflineMapCityEntity;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OfflineMapExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Indexed directly by group position, with title entries included. The constructor replaces
	 * this empty list with the caller's list by reference, so changes the caller makes to that
	 * list are seen on the next bind.
	 */
	private List<OfflineMapCityEntity> cities = new ArrayList<OfflineMapCityEntity>();
	/**
	 * Keyed by a group city's cityID, with that city's child records as the value in display
	 * order; a city with no key has zero children.
	 */
	private Map<Integer, List<MKOLSearchRecord>> cityRecords = new HashMap<Integer, List<MKOLSearchRecord>>();
	private Context context;
	/**
	 * Read through getUpdateInfo on every row bind, so a row's status is only as current as its
	 * last redraw.
	 */
	private MKOfflineMap offlineMap;

	/**
	 * 
	 * @param context
	 *            上下文对象
	 * @param cities
	 *            城市记录
	 * @param cityRecords
	 *            每个城市的关联城市记录
	 * @param offlineMap
	 *            离线地图控制器
	 */
	public OfflineMapExpandableAdapter(Context context, List<OfflineMapCityEntity> cities, Map<Integer, List<MKOLSearchRecord>> cityRecords,
			MKOfflineMap offlineMap) {
		this.cities = cities;
		this.cityRecords = cityRecords;
		this.context = context;
		this.offlineMap = offlineMap;
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getGroupType(int groupPosition) {
		// Header entries (non-null title) are type 0 and city entries type 1. The list view
		// recycles group views per type, so the convertView handed to getGroupView already carries
		// the holder class for its type.
		return getCity(groupPosition).getTitle()==null?1:0;
	}
	
	@Override
	public int getGroupTypeCount() {
		// Must equal the number of distinct values getGroupType returns, here 0 and 1.
		return 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A null convertView means a fresh row, which is inflated and given its holder as the tag.
		// Otherwise the holder is read back from the tag instead of looking the views up again.
		int type = getGroupType(groupPosition);
		OfflineMapCityEntity city = getCity(groupPosition);
		// 0为标题布局
		if(type==0){
			OfflineMapTitleHolder holderTitle = null;
			if (convertView == null) {
				holderTitle = new OfflineMapTitleHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.lorvilix_usion_activity_track_sdk_view_title, null);
				holderTitle.titleView = (TextView) convertView.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_title_label);
				convertView.setTag(holderTitle);
			} else {
				holderTitle = (OfflineMapTitleHolder) convertView.getTag();
			}
			String title = city.getTitle();
			holderTitle.titleView.setText(title);
		}else if(type==1){
			// 1为普通组布局
			OfflineMapGroupHolder itemHolder = null;
			if (convertView == null) {
				itemHolder = new OfflineMapGroupHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.lorvilix_usion_activity_track_sdk_view_flatlist_double_item, null);
				itemHolder.nameView = (TextView) convertView.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_flatlist_double_item_name);
				itemHolder.sizeView = (TextView) convertView.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_flatlist_double_item_amount);
				itemHolder.statusView = (TextView) convertView.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_flatlist_double_item_status);
				itemHolder.iconView = (ImageView) convertView.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_flatlist_double_item_icon);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (OfflineMapGroupHolder) convertView.getTag();
			}
			
			// Looked up by the group's own record; a null result leaves a right arrow and an empty
			// status.
			MKOLUpdateElement remoteCity = this.offlineMap.getUpdateInfo(city.getRecord().cityID);
			// Starts empty so that any case setting no label clears the text a recycled row showed
			// before.
			String status = "";
			if (remoteCity == null){
				itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_right);
			}else{
				// Maps status codes to labels: 1 at ratio 100, 4 and 10 read finished; 1 below 100
				// reads downloading; 2 waiting; 3 start; 5, 6 and 8, 7, and 9 show their error
				// labels. Every labelled case except downloading shows the down arrow.
				switch (remoteCity.status){
				case 1:
					// Only an exact 100 counts as finished, so a ratio of 99 still shows the
					// downloading label and the right arrow.
					if (remoteCity.ratio==100) {
						status = "(" + context.getResources().getString(R.string.offline_map_status_finished) + ")";
						itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
						itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_finished));
					} else {
						status = "(" + context.getResources().getString(R.string.offline_map_status_downloadyng) + ")";
						itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_right);
						itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_downloading));
					}
					break;
				case 2:
					status = "(" + context.getResources().getString(R.string.offline_map_status_waiting) + ")";
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_waiting));
					break;
				case 3:
					status = "(" + context.getResources().getString(R.string.offline_map_status_start) + ")";
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_ready));
					break;
				case 4:
					status = "(" + context.getResources().getString(R.string.offline_map_status_finished) + ")";
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_finished));
					break;
				case 5:
					status = "(" + context.getResources().getString(R.string.offline_map_status_md5_error) + ")";
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_ready));
					break;
				case 6:
				case 8:
					status = "(" + context.getResources().getString(R.string.offline_map_status_net_error) + ")";
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_ready));
					break;
				case 7:
					status = "(" + context.getResources().getString(R.string.offline_map_status_io_error) + ")";
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_ready));
					break;
				case 9:
					status = "(" + context.getResources().getString(R.string.offline_map_status_data_error) + ")";
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_ready));
					break;
				case 10:
					status = "(" + context.getResources().getString(R.string.offline_map_status_finished) + ")";
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_finished));
					break;
				// An unrecognised code gets no label, the right arrow and the downloading color.
				default:
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_right);
					itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_downloading));
					break;
				}
			}
			
			itemHolder.nameView.setText(city.getRecord().cityName);
			itemHolder.statusView.setText(status);

			// Runs after the status switch, so for a group with children it overrides the arrow
			// with a plus sign when collapsed and a minus sign when expanded. The size text is
			// blanked, so a group with three child records shows no size and a plus sign until
			// opened.
			if (getChildrenCount(groupPosition) > 0) {
				itemHolder.sizeView.setText("");
				if(isExpanded){
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_icon_minus);
				}else{
					itemHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_icon_plus);
				}
			} else {
				// A group without children keeps the arrow chosen by the switch and shows its own
				// record's size.
				itemHolder.sizeView.setText(formatSize(city.getRecord().size));
			}
		}
		return convertView;
	}

	/**
	 * List.get throws for a position outside 0 to size minus one; the list view only asks for
	 * positions below getGroupCount.
	 */
	public OfflineMapCityEntity getCity(int groupPosition) {
		return cities.get(groupPosition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return this.getCity(groupPosition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getGroupCount() {
		// Header entries count as groups because they take up group positions.
		return cities.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// The position doubles as the id, which matches hasStableIds returning false.
		return groupPosition;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows reuse the group city layout and differ only in the padding applied when
		// inflated; recycling follows the same tag pattern as groups.
		OfflineMapChildHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new OfflineMapChildHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.lorvilix_usion_activity_track_sdk_view_flatlist_double_item, null);
			// Arguments are left, top, right, bottom: the padding dimension on the sides and
			// item_size above and below. It is set only when inflating, so a reused child row
			// keeps the padding it got then.
			convertView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.padding), context.getResources().getDimensionPixelSize(R.dimen.item_size),
					context.getResources().getDimensionPixelSize(R.dimen.padding), context.getResources().getDimensionPixelSize(R.dimen.item_size));

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_flatlist_double_item_name);
			viewHolder.sizeView = (TextView) convertView.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_flatlist_double_item_amount);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_flatlist_double_item_status);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.lorvilix_usion_activity_track_sdk_view_flatlist_double_item_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OfflineMapChildHolder) convertView.getTag();
		}
		// Null only if the group lookup yields null, in which case the row is returned showing
		// whatever it last displayed.
		MKOLSearchRecord cityData = getRecord2(groupPosition, childPosition);
		if (cityData != null) {
			MKOLUpdateElement remoteCity = this.offlineMap.getUpdateInfo(cityData.cityID);
			String status = "";
			// Set before the switch, so a null update or a code with no case keeps the right
			// arrow. There is no default branch, so those rows show an empty label in the text
			// color the view last had.
			viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_right);
			if (remoteCity != null){
				switch (remoteCity.status){
				case 1:
					if (remoteCity.ratio==100) {
						status = "(" + context.getResources().getString(R.string.offline_map_status_finished) + ")";
						viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
						viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_finished));
					} else {
						status = "(" + context.getResources().getString(R.string.offline_map_status_downloadyng) + ")";
						viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_right);
						viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_downloading));
					}
					break;
				case 2:
					status = "(" + context.getResources().getString(R.string.offline_map_status_waiting) + ")";
					viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_waiting));
					break;
				case 3:
					status = "(" + context.getResources().getString(R.string.offline_map_status_start) + ")";
					viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_ready));
					break;
				case 4:
					status = "(" + context.getResources().getString(R.string.offline_map_status_finished) + ")";
					viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_finished));
					break;
				case 5:
					status = "(" + context.getResources().getString(R.string.offline_map_status_md5_error) + ")";
					viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_ready));
					break;
				case 6:
				case 8:
					status = "(" + context.getResources().getString(R.string.offline_map_status_net_error) + ")";
					viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_ready));
					break;
				case 7:
					status = "(" + context.getResources().getString(R.string.offline_map_status_io_error) + ")";
					viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_ready));
					break;
				case 9:
					status = "(" + context.getResources().getString(R.string.offline_map_status_data_error) + ")";
					viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_ready));
					break;
				case 10:
					status = "(" + context.getResources().getString(R.string.offline_map_status_finished) + ")";
					viewHolder.iconView.setImageResource(R.drawable.lorvilix_usion_activity_track_sdk_view_arrow_down);
					viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.lorvilix_usion_activity_track_sdk_offline_status_finished));
					break;
				}
			}

			viewHolder.nameView.setText(cityData.cityName);
			viewHolder.statusView.setText(status);
			// Unlike group rows, child rows always show their size.
			viewHolder.sizeView.setText(formatSize(cityData.size));
		}
		return convertView;
	}

	/**
	 * Resolves a child through its group's cityID. The list view only asks for groups with
	 * children and for child positions below getChildrenCount, which keeps the map lookup and the
	 * index in range.
	 */
	public MKOLSearchRecord getRecord2(int groupPosition, int childPosition) {
		OfflineMapCityEntity record = this.getCity(groupPosition);
		if (record != null) {
			int cid = record.getRecord().cityID;
			List<MKOLSearchRecord> list = this.cityRecords.get(cid);
			return list.get(childPosition);
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getRecord2(groupPosition, childPosition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within a group, since two groups can each have a child at position 0.
		return childPosition;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A cityID absent from cityRecords counts as zero children, which makes getGroupView show
		// the size instead of a plus or minus icon.
		int cityCode = this.getCity(groupPosition).getRecord().cityID;
		List<MKOLSearchRecord> list = this.cityRecords.get(cityCode);
		return list != null ? list.size() : 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasStableIds() {
		// Ids are positions and are not tied to particular cities.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row accepts clicks.
		return true;
	}

	/**
	 * Below 1048576 the value is shown in whole K by integer division, otherwise in M with one
	 * decimal: 524288 gives 512K, 1000 gives 0K, and 1572864 gives 1.5M. String.format uses the
	 * default locale, so the decimal mark may be a comma.
	 */
	private static String formatSize(int size) {
		return size<1024*1024?String.format("%dK", size/1024):String.format("%.1fM", size/1048576D);
	}
}

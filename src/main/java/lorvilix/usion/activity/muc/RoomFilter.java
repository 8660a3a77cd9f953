/*
 * Filters rooms by case-insensitive substring match of each room's description against the trimmed
 * query. It reads from the adapter's unfiltered copy and writes the matches into the activity's
 * displayed list.
 */
package lorvilix.usion.activity.muc;

import android.widget.Filter;

import lorvilix.usion.activity.muc.packet.RoomInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class RoomFilter extends Filter 
{
	final RoomListAdapter adapter;
	RoomFilter(RoomListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	protected final FilterResults performFiltering(CharSequence constraint){
		FilterResults results = new FilterResults();
		List<RoomInfo> filteredRooms = new ArrayList<RoomInfo>();
		String trimmedData = constraint.toString().trim();
		// A blank or whitespace-only query restores the full copy.
		if (trimmedData.isEmpty())
		{
			filteredRooms.addAll(this.adapter.rooms);
		}
		else
		{
			// Uppercasing both sides in the default locale makes the match case-insensitive, so
			// "ab" matches "Lab".
			String upperCaseConstraint = trimmedData.toUpperCase(Locale.getDefault());
			List<RoomInfo> roomInfos = this.adapter.rooms;
			for (RoomInfo roomInfo : roomInfos)
			{
				String roomName = roomInfo.getDescription().toUpperCase(Locale.getDefault());
				if (roomName.contains(upperCaseConstraint))
				{
					filteredRooms.add(roomInfo);
				}
			}
		}
		results.count = filteredRooms.size();
		results.values = filteredRooms;
		return results;
	}
	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence constraint,FilterResults results){
		// The displayed list is replaced in place, so getCount and the count label both reflect
		// the matches.
		this.adapter.activity.rooms.clear();
		this.adapter.activity.rooms.addAll((List<RoomInfo>)results.values);
		this.adapter.activity.emptyView.setText(adapter.activity.rooms.size() + "个群聊");
		this.adapter.notifyDataSetChanged();
	}
}

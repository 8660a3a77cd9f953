/*
 * Backs the room list view: count, items and rows all come from the activity's displayed rooms,
 * while filtering goes to one lazily created RoomFilter. Each row shows the room description, the
 * getMaxUsers value in parentheses, and an avatar loaded by room name at the dimension's pixel
 * size. Row views are recycled through a holder stored as the view tag.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.packet.RoomInfo;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two lists. Its own rooms list is a copy made at construction, renewed on each room-list
 * refresh, and is the unfiltered source for filtering. activity.rooms is what is displayed and counted.
 */
final class RoomListAdapter extends BaseAdapter implements Filterable
{
	final MucRoomListActivity activity;
	Context context;
	RoomFilter filter;
	List<RoomInfo> rooms = new ArrayList<RoomInfo>();
	public RoomListAdapter(MucRoomListActivity activity,Context context,List rooms)
	{
		this.activity = activity;
		this.context = context;
		// Copies the entries, so later changes to the activity's list leave this filter source
		// intact.
		this.rooms.addAll(rooms);
	}
	private RoomInfo getRoomAt(int index)
	{
		return this.activity.rooms.get(index);
	}
	@Override
	public final int getCount()
	{
		return this.activity.rooms.size();
	}
	@Override
	public final Filter getFilter()
	{
		// One filter is created on first use and reused after that.
		if (this.filter == null) {
			this.filter = new RoomFilter(this);
		}
		return this.filter;
	}
	@Override
	public final Object getItem(int position)
	{
		return getRoomAt(position);
	}
	@Override
	public final long getItemId(int id)
	{
		// The id is simply the position.
		return id;
	}
	@Override
	public final View getView(int idx,View convertView,ViewGroup parent)
	{
		MemberViewHolder holder ;
		// Inflates and looks up child views only when no recycled view is given; otherwise the
		// cached holder avoids repeated findViewById calls.
		if (convertView == null)
		{
			holder = new MemberViewHolder(this);
			convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.muc_room_list_item, null);
			holder.titleView = ((TextView)convertView.findViewById(R.id.name));
			holder.subtitleView = ((TextView)convertView.findViewById(R.id.status));
			holder.avatarView = ((ImageView)convertView.findViewById(R.id.avatar));
			convertView.setTag(holder);
		}
		else
		{
			holder = (MemberViewHolder)convertView.getTag();
		}
		holder.titleView.setText(getRoomAt(idx).getDescription());
		int personNum = getRoomAt(idx).getMaxUsers();
		// A getMaxUsers of 12 shows as "(12)".
		holder.subtitleView.setText("("+String.valueOf(personNum)+")");
		int avatarSize = this.activity.getResources().getDimensionPixelSize(R.dimen.roomlist_avatar_size);
		ImageView view = holder.avatarView;
		String roomName = this.getRoomAt( idx ).getRoomName();
		XmppService.setRoomAvatar(roomName,view,avatarSize);
		return convertView;
	}
}

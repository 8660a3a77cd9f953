package lorvilix.usion.activity.muc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lorvilix.usion.activity.muc.packet.RoomInfo;

import java.util.ArrayList;
import java.util.Collections;

final class RoomListRefreshReceiver extends BroadcastReceiver 
{
	RoomListRefreshReceiver(MucRoomListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) 
	{
		String action = intent.getAction();
		// The action is matched ignoring case; a room's new name (XmppService.subjectUpdatedListener) refreshes it too.
		if("lorvilix.wesion.muc.refreshroomlist".equalsIgnoreCase(action) || "lorvilix.wesion.muc.updateroomname".equalsIgnoreCase(action))
		{
			// The list is rebuilt in place, then reversed, so rooms show in the opposite order to
			// getRooms().
			this.activity.rooms.clear();
			this.activity.rooms.addAll(this.activity.database.getRooms());
			Collections.reverse(this.activity.rooms);
			this.activity.emptyView.setText(this.activity.rooms.size()+"个群聊");
			
			// The adapter may not exist yet; the refreshed list still shows once it is bound. Its
			// unfiltered copy is renewed too, so a later search sees the refreshed list.
			if(this.activity.adapter != null)
			{
				this.activity.adapter.rooms = new ArrayList<RoomInfo>(this.activity.rooms);
				this.activity.adapter.notifyDataSetChanged();
			}
		}
	}
	
	final MucRoomListActivity activity;
}

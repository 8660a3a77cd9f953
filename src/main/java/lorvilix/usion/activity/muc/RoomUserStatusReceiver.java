/*
 * Updates a member's online presence on the settings screen when a room-user status broadcast
 * arrives, and redraws the grid once the adapter exists.
 */
package lorvilix.usion.activity.muc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lorvilix.usion.activity.muc.packet.RoomUsersIQ;

final class RoomUserStatusReceiver extends BroadcastReceiver 
{
	RoomUserStatusReceiver(MucRoomSettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		String action = intent.getAction();
		if("lorvilix.wesion.muc.updateroomuserstatus".equals(action))
		{
			String jid = intent.getStringExtra("jid");
			// The roomid extra must be present, because equals is called on it. Broadcasts for
			// other rooms are ignored.
			String roomId = intent.getStringExtra("roomid");
			// A missing status extra counts as offline.
			boolean status = intent.getBooleanExtra("status", false);
			if(roomId.equals(this.activity.roomId))
			{
                // The loop does not stop at the first match, so every entry with that JID is
                // updated.
                for(RoomUsersIQ.User user : this.activity.users)
                {
                	if(user.getJid().equals(jid))
                	{
                		user.setPresence(status);
                		if(this.activity.adapter != null)
                		{
                			
                			this.activity.adapter.notifyDataSetChanged();
                		}
                	}
                }
			}			
		}
	}

	final MucRoomSettingActivity activity;
}

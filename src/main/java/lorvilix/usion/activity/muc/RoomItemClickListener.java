/*
 * Opens the chat screen for a tapped room, ignoring taps that come within 300 ms of the last
 * accepted one. It then asks ActivityStack to finish activities until MainActivity.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.activity.MainActivity;
import lorvilix.usion.activity.muc.packet.RoomInfo;
import lorvilix.usion.util.ActivityStack;
import lorvilix.usion.util.ChatUtils;

final class RoomItemClickListener implements AdapterView.OnItemClickListener 
{
	private final MucRoomListActivity activity;
	long lastClickTime;
	RoomItemClickListener(MucRoomListActivity activity){
		this.activity = activity;
		lastClickTime = 0L;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent,View view,int position,long id){
		long currentClickTime = System.currentTimeMillis();
		// Only accepted taps update lastClickTime. With taps at 1000, 1200 and 1350 ms, the second
		// is ignored and the third is accepted, being 350 ms after the first.
		if(currentClickTime - this.lastClickTime > 300L)
		{
		lastClickTime = currentClickTime;
		// Skips the tap when there are no rooms or the tapped view is the empty view.
		if ((this.activity.rooms.size() != 0) && ( !view.equals( this.activity.emptyView ))){
			RoomInfo roomInfo = this.activity.rooms.get( position );
			Intent intent = new Intent(activity.context, MultiUserChatActivity.class);
			// The room name is passed with its domain stripped.
			intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA , ChatUtils.stripDomain(roomInfo.getRoomName()));
			this.activity.startActivity( intent );
			ActivityStack.getInstance().finishActivitiesUntil(MainActivity.class);
			}
		}
	}
}

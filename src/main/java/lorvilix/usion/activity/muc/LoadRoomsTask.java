/*
 * Reads stored rooms from the database on a background thread into the activity's rooms list. On
 * the UI thread it then reverses their order, builds and attaches a new adapter, shows the room
 * count, and broadcasts a room-list request.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.Collections;

final class LoadRoomsTask extends AsyncTask<Object,Void,Void> 
{
	private final MucRoomListActivity activity;
	LoadRoomsTask(MucRoomListActivity activity){
		this.activity = activity;
	}
	@Override
	protected final Void doInBackground(Object[] params){
		this.activity.rooms.addAll(this.activity.database.getRooms());
		return null;
	}
	@Override
	protected final void onPostExecute(Void result){
		// Reversing before the adapter is built matters because the adapter copies the list at
		// construction, so its copy matches the displayed order.
		Collections.reverse(this.activity.rooms);
		this.activity.adapter = new RoomListAdapter(this.activity,this.activity.context,this.activity.rooms);
		this.activity.roomList.setAdapter(this.activity.adapter);
		this.activity.emptyView.setText(this.activity.rooms.size()+"个群聊");
		this.activity.sendBroadcast(new Intent("lorvilix.wesion.muc.getroomlist"));
		super.onPostExecute(result);
	}
}

/*
 * Listens for the room-name update broadcast, whose action is matched case-insensitively, and
 * takes the new name only when the broadcast's room jid equals this chat's. Any such broadcast,
 * for this room or another, then starts RoomInfoTask on the thread pool.
 */
package lorvilix.usion.activity.muc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

final class RoomNameReceiver extends BroadcastReceiver {
	
	final MultiUserChatActivity activity;
	
	RoomNameReceiver(final MultiUserChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if ("lorvilix.wesion.muc.updateroomname".equalsIgnoreCase(intent.getAction())) {
			// a rename of this room (XmppService.subjectUpdatedListener) brings the new name for the title
			if (activity.roomJid.equals(intent.getStringExtra("mRoomJid"))) {
				activity.roomName = intent.getStringExtra("mNickName");
			}
			new RoomInfoTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { });
		}
	}
}

/*
 * Opens the rename screen for the room, but only when the local database marks the current user as
 * its creator. For anyone else a click does nothing.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ContactEditGroupSaveActivity;

/**
 * 修改群名事件监听器
 *
 */
final class EditRoomNameClickListener implements View.OnClickListener {
	EditRoomNameClickListener(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String room_owner = activity.database.isRoomCreator(activity.roomId) ? "1"
				: "0";

		if (room_owner.equals("1")) {
			Intent intent = new Intent(this.activity.context,
					ContactEditGroupSaveActivity.class);
			intent.putExtra("TYPE", "4");
			intent.putExtra("roomid", activity.roomId);
			intent.putExtra("roomname",
					activity.database.getRoomName(activity.roomId));
			// TYPE "4" marks this as a room rename, and request code 1 lets the result callback
			// pick out its reply.
			this.activity.startActivityForResult(intent, 0x01);
		}
	}

	final MucRoomSettingActivity activity;

}

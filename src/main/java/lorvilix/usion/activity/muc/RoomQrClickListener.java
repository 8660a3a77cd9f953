/*
 * Opens QRCodeActivity for this room, passing "1" under "ftype" and the room id under "id". No
 * result is requested, so this screen stays open beneath it.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.QRCodeActivity;

/**
 * 显示群二维码
 */
final class RoomQrClickListener implements View.OnClickListener {
	RoomQrClickListener(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity.context, QRCodeActivity.class);
		intent.putExtra("ftype", "1");
		intent.putExtra("id", this.activity.roomId);
		this.activity.startActivity(intent);
	}

	final MucRoomSettingActivity activity;
}

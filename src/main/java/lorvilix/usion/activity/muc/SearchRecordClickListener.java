/*
 * Opens MucSearchContentActivity for this room, passing the room id under the "roomid" key. No
 * result is requested back.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.view.View;

final class SearchRecordClickListener implements View.OnClickListener {
	SearchRecordClickListener(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity.context,
				MucSearchContentActivity.class);
		intent.putExtra("roomid", this.activity.roomId);
		this.activity.startActivity(intent);
	}

	final MucRoomSettingActivity activity;
}

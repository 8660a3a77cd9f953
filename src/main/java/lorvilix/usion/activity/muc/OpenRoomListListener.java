/*
 * Opens MucRoomListActivity from the list header with extra type "MucMainActivity" and request
 * code 0, so the reply arrives in MucMainActivity's onActivityResult.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.view.View;

final class OpenRoomListListener implements View.OnClickListener {
	
	final FriendListAdapter adapter;
	
	OpenRoomListListener(final FriendListAdapter fa) {
		adapter = fa;
	}
	
	@Override
	public final void onClick(final View view) {
		Intent intent = new Intent(adapter.activity.context, MucRoomListActivity.class);
		intent.putExtra("type", "MucMainActivity");
		adapter.activity.startActivityForResult(intent, 0);
	}
	
}

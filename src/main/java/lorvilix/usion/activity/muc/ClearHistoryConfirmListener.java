/*
 * Runs once clearing is confirmed: deletes the room's conversation from the signed-in user's
 * database, shows a notice, and records an OK result on the settings screen without closing it.
 */
package lorvilix.usion.activity.muc;

import android.app.Activity;
import android.widget.Toast;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

final class ClearHistoryConfirmListener implements DialogCallback {
	ClearHistoryConfirmListener(final ClearHistoryClickListener listener) {
		this.parentListener = listener;
	}

	@Override
	public final void onAction() {
		// The database file is the user's JID plus ".db", so each account keeps its own history.
		ChatDatabase db = new ChatDatabase(
				parentListener.activity.context,
				ChatUtils
						.getUserJid(parentListener.activity.context)
						+ ".db");
		db.deleteConversation(parentListener.activity.roomId);
		Toast.makeText(parentListener.activity.context,
				"删除完成", Toast.LENGTH_LONG).show();
		parentListener.activity.setResult(Activity.RESULT_OK);
	}

	final ClearHistoryClickListener parentListener;
}

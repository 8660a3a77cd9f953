/*
 * Pins or unpins the room. The checked state is saved as 1 or 0 in two places: the user's
 * preferences under "<roomId>_top" and the recent-conversations table of the user's database,
 * which keeps the two in step.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

/**
 * 群消息置顶
 */
final class TopCheckListener implements CompoundButton.OnCheckedChangeListener {
	TopCheckListener(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		int top = isChecked ? 1 : 0;

		SharedPreferences configs = this.activity.getSharedPreferences(
				ChatUtils.getUserJid(this.activity.context),
				Context.MODE_APPEND);
		Editor spe = configs.edit();
		spe.putInt(this.activity.roomId + "_top", top);
		spe.commit();

		// Both stores are named after the signed-in user's JID, so the pin flag is kept per
		// account.
		ChatDatabase db = new ChatDatabase(this.activity.context,
				ChatUtils.getUserJid(this.activity.context) + ".db");
		db.updateRecentTop(this.activity.roomId, top);
	}

	final MucRoomSettingActivity activity;

}

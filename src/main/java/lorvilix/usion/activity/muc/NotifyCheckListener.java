/*
 * Saves the room's notification switch as a boolean under "<roomId>_notify". The preferences file
 * is named after the signed-in user's JID, so each account keeps its own setting.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;

import lorvilix.usion.util.ChatUtils;

final class NotifyCheckListener implements CompoundButton.OnCheckedChangeListener {
	NotifyCheckListener(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		SharedPreferences configs = this.activity.getSharedPreferences(
				ChatUtils.getUserJid(this.activity.context),
				Context.MODE_APPEND);
		Editor spe = configs.edit();
		spe.putBoolean(this.activity.roomId + "_notify", isChecked);
		// commit writes the change before it returns, on the calling thread.
		spe.commit();
	}

	final MucRoomSettingActivity activity;
}

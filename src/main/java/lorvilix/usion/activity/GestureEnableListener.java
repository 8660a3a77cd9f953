/*
 * Toggles gesture lock on the settings screen by saving the "ISGESTURE" flag and showing or hiding
 * the settings block. When the lock is turned on and the "unlock" preference is not yet true, it
 * opens the gesture screen to set a pattern.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.lorvilix.lockscreenmobilephone.GestureActivity;

import lorvilix.usion.util.ChatUtils;

final class GestureEnableListener implements CompoundButton.OnCheckedChangeListener {

	final GestureLockActivity activity;

	GestureEnableListener(GestureLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("ISGESTURE", isChecked);
		// commit writes synchronously, so the flag is saved before the gesture screen opens.
		editor.commit();
		if (isChecked) {
			activity.settingsLayout.setVisibility(View.VISIBLE);
		} else {
			activity.settingsLayout.setVisibility(View.GONE);
		}
		if (isChecked) {
			if (!activity.prefs.getBoolean("unlock", false)) {
				Intent intent = new Intent(activity, GestureActivity.class);
				// The user's JID is passed as "sp_name" to the gesture screen.
				intent.putExtra("sp_name", ChatUtils.getUserJid(activity.context));
				// Request code 200 marks this result when it returns to the activity.
				activity.startActivityForResult(intent, 200);
			}
		}
	}

}

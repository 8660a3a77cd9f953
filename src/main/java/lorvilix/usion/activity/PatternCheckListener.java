/*
 * Saves the "pattern" checkbox to preferences as soon as it changes, writing synchronously with
 * commit.
 */
package lorvilix.usion.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class PatternCheckListener implements CompoundButton.OnCheckedChangeListener {

	final GestureLockActivity activity;

	PatternCheckListener(GestureLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("pattern", isChecked);
		editor.commit();
	}

}

/*
 * Stores whether the remember-password box is checked in the "Wesion_M" shared preferences. The
 * key ends with the current username, so each user's choice is kept apart.
 */
package lorvilix.usion.activity;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import lorvilix.usion.util.ChatUtils;

final class ProcessLoginRememberListener implements CompoundButton.OnCheckedChangeListener {
    final ProcessLoginActivity activity;
    final CheckBox checkBox;

    ProcessLoginRememberListener(ProcessLoginActivity activity,
            CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button,
            boolean isChecked) {
        SharedPreferences.Editor editor = this.activity.context.getSharedPreferences("Wesion_M",
                32768).edit();
        // For user "bob" the key is "REMEMBER_THREE_PWD_bob"; the value is read from the stored
        // checkBox.
        editor.putBoolean(
                "REMEMBER_THREE_PWD_" + ChatUtils.getUsername(this.activity.context),
                this.checkBox.isChecked());
        // commit writes synchronously before returning.
        editor.commit();
    }
}

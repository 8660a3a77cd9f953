/*
 * Stores the inverse of a checkbox as the flag for showing the network guide, under a key with a
 * caller-supplied prefix, so checking the box turns the guide off.
 */
package lorvilix.usion.activity.track;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class NetworkGuideCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TrackManagerActivity activity;
    final SharedPreferences preferences;
    final String prefix;

    NetworkGuideCheckListener(TrackManagerActivity activity, SharedPreferences preferences, String prefix) {
        this.activity = activity;
        this.preferences = preferences;
        this.prefix = prefix;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = preferences.edit();
        // A checked box stores false; apply writes the preference asynchronously.
        editor.putBoolean(prefix + "TrackManagerActivity_showNetworkGuide", !isChecked);
        editor.apply();
    }
}

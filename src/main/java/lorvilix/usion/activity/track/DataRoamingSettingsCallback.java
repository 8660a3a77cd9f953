/*
 * Opens the system data roaming settings screen when the dialog it is attached to is confirmed,
 * starting it through the activity's context.
 */
package lorvilix.usion.activity.track;

import android.content.Intent;
import android.provider.Settings;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class DataRoamingSettingsCallback implements DialogClickListener {

    final TrackManagerActivity activity;

    DataRoamingSettingsCallback(TrackManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }

}

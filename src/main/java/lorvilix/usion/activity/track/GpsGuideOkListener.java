package lorvilix.usion.activity.track;

import android.content.Intent;
import android.provider.Settings;

import com.lorvilix.fdmail.dialog.DialogClickListener;

/**
 * The GPS guide's settings button: opens the system location settings so GPS can be switched on.
 */
final class GpsGuideOkListener implements DialogClickListener {

    final TrackManagerActivity activity;

    GpsGuideOkListener(TrackManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

}

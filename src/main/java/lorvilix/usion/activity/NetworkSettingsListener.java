/*
 * Picks the settings screen to open by platform level and starts it from the activity.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

/** "设置网络" in HomeActivity's no-network dialog: opens the system's network settings. */
final class NetworkSettingsListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    NetworkSettingsListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Above API 10 the general settings screen opens; on a device with SDK_INT 9 or 10 the
        // else branch opens the wireless settings screen.
        if (Build.VERSION.SDK_INT > 10) {
            activity.startActivity(new Intent("android.settings.SETTINGS"));
        } else {
            activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        }
    }
}

/*
 * Click handler that previews the system's default sound through SettingVolumeActivity.playTone.
 */
package lorvilix.usion.activity;

import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

final class DefaultRingtoneClickListener implements View.OnClickListener {
    DefaultRingtoneClickListener(SettingVolumeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        // Type 2 is RingtoneManager.TYPE_NOTIFICATION, so this asks for the default notification
        // sound, not the default ringtone.
        Uri ringtoneUri = RingtoneManager.getDefaultUri(2);
        SettingVolumeActivity.playTone(activity, ringtoneUri);
    }
    final SettingVolumeActivity activity;
}

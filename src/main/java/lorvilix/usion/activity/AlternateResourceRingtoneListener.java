/*
 * Click handler that builds an android.resource URI for the bundled raw sound named classic and
 * hands it to SettingVolumeActivity.playTone to play it as a preview.
 */
package lorvilix.usion.activity;

import android.net.Uri;
import android.view.View;
import lorvilix.usion.R;

final class AlternateResourceRingtoneListener implements View.OnClickListener {
    AlternateResourceRingtoneListener(SettingVolumeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        Uri ringtoneUri = Uri.parse("android.resource://" + this.activity.context.getPackageName() + "/" + R.raw.classic);
        SettingVolumeActivity.playTone(activity, ringtoneUri);
    }
    final SettingVolumeActivity activity;
}

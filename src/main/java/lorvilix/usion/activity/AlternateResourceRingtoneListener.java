package lorvilix.usion.activity;

import android.net.Uri;
import android.view.View;

final class AlternateResourceRingtoneListener implements View.OnClickListener {
    AlternateResourceRingtoneListener(SettingVolumeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        Uri ringtoneUri = Uri.parse("android.resource://" + this.activity.context.getPackageName() + "/2131034113");
        SettingVolumeActivity.playTone(activity, ringtoneUri);
    }
    final SettingVolumeActivity activity;
}

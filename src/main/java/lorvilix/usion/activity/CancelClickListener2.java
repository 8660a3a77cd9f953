package lorvilix.usion.activity;

import android.app.Activity;
import android.view.View;

final class CancelClickListener2
  implements View.OnClickListener
{
  final SettingVolumeActivity activity;

  CancelClickListener2(SettingVolumeActivity paramSettingVolumeActivity)
  {
    this.activity = paramSettingVolumeActivity;
  }
  
  public final void onClick(View paramView)
  {
    // 0 is RESULT_CANCELED, so the activity closes without a result intent.
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}

/*
 * Closes the volume settings screen with RESULT_CANCELED; changes already saved by the checkbox
 * listeners are not undone here.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.view.View;

final class VolumeCancelClickListener
  implements View.OnClickListener
{
  final SettingVolumeActivity activity;

  VolumeCancelClickListener(SettingVolumeActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}

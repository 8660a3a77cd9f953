/*
 * Saves the sound checkbox state under ISVOLUME in the Wesion_M preferences, then shows or hides
 * the tone options to match it.
 */
package lorvilix.usion.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

final class VolumeCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingVolumeActivity activity;

  VolumeCheckListener(SettingVolumeActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    SharedPreferences.Editor editor = this.activity.getSharedPreferences("Wesion_M", 32768).edit();
    editor.putBoolean("ISVOLUME", this.activity.volumeBox.isChecked());
    editor.commit();
    // The tone group is toggled only while the volume row is visible; when the row is hidden, the
    // group is left as it is.
    if (this.activity.volumeRow.getVisibility() == View.VISIBLE)
    {
      if (isChecked)
      {
        this.activity.toneGroup.setVisibility(View.VISIBLE);
        return;
      }
      this.activity.toneGroup.setVisibility(View.GONE);
    }
  }
}

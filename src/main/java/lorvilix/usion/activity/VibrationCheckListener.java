/*
 * Saves the vibration checkbox state under ISVIBRATION in the Wesion_M preferences whenever it
 * changes, reading the box itself rather than the isChecked argument; commit() writes
 * synchronously.
 */
package lorvilix.usion.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class VibrationCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingVolumeActivity activity;

  VibrationCheckListener(SettingVolumeActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    SharedPreferences.Editor editor = this.activity.getSharedPreferences("Wesion_M", 32768).edit();
    editor.putBoolean("ISVIBRATION", this.activity.vibrationBox.isChecked());
    editor.commit();
  }
}

package lorvilix.usion.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

final class VolumeCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingVolumeActivity activity;

  VolumeCheckListener(SettingVolumeActivity paramSettingVolumeActivity)
  {
    this.activity = paramSettingVolumeActivity;
  }
  
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    SharedPreferences.Editor localEditor = this.activity.getSharedPreferences("Wesion_M", 32768).edit();
    localEditor.putBoolean("ISVOLUME", this.activity.volumeBox.isChecked());
    localEditor.commit();
    // The tone choices follow the volume switch only while the volume row is visible (0 is
    // View.VISIBLE). Otherwise their visibility is left unchanged.
    if (this.activity.volumeRow.getVisibility() == View.VISIBLE)
    {
      if (paramBoolean)
      {
        this.activity.toneGroup.setVisibility(View.VISIBLE);
        return;
      }
      this.activity.toneGroup.setVisibility(View.GONE);
    }
  }
}

/*
 * Saves which of the three tone radio buttons are checked and marks the selected one with an
 * arrow. Each change writes all three checked states, as ISTONE1 to ISTONE3, to the Wesion_M
 * preferences. It then shows the spinner_arrow drawable on the right of the checked button only.
 */
package lorvilix.usion.activity;

import android.content.SharedPreferences;
import android.widget.RadioGroup;
import lorvilix.usion.R;

final class ToneSelectionListener implements RadioGroup.OnCheckedChangeListener {
  ToneSelectionListener(SettingVolumeActivity activity) {
     this.activity = activity;
  }
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    // All three flags are written each time, so the stored set always mirrors the buttons as they
    // are at this moment.
    SharedPreferences toneConfig = this.activity.getSharedPreferences("Wesion_M", 32768);
    SharedPreferences.Editor toneEditor = toneConfig.edit();
    toneEditor.putBoolean("ISTONE1", this.activity.tone1Button.isChecked());
    toneEditor.putBoolean("ISTONE2", this.activity.tone2Button.isChecked());
    toneEditor.putBoolean("ISTONE3", this.activity.tone3Button.isChecked());
    toneEditor.commit();
    // The default branch comes first but only handles ids other than the three tones. For those
    // ids the preferences are still saved and no drawables change.
    switch (checkedId) {
    default:
      return;
    case R.id.rb_tone1:
        // Each case puts the arrow on the chosen button and clears the other two, so only one
        // arrow shows at a time.
        this.activity.tone1Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow, 0);
        this.activity.tone2Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.activity.tone3Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return;
    case R.id.rb_tone2:
        this.activity.tone2Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow, 0);
        this.activity.tone1Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.activity.tone3Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return;
    case R.id.rb_tone3:
        this.activity.tone3Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow, 0);
        this.activity.tone1Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.activity.tone2Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return;
    }
  }
  final SettingVolumeActivity activity;
}

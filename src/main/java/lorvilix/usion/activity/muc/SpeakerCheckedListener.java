/*
 * Applies a change to the search screen's speaker toggle: it saves the state under
 * "ISSPEAKERPHONE", updates editability and speakerOn, and resets message playback.
 */
package lorvilix.usion.activity.muc;

import android.widget.CompoundButton;

final class SpeakerCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  final MucSearchContentActivity activity;

  SpeakerCheckedListener(MucSearchContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    // Saves the toggle's own state, which equals isChecked when the event comes from
    // speakerToggle. commit() writes synchronously.
    activity.prefsEditor.putBoolean("ISSPEAKERPHONE", activity.speakerToggle.isChecked());
    activity.prefsEditor.commit();
    activity.setEditable(isChecked);
    activity.speakerOn = isChecked;
    activity.messageAdapter.resetPlayback();
  }
}

/*
 * Uses the proximity sensor to drive the search screen's touch-blocking layer and speaker mode.
 * With speaker mode on, a near reading shows the layer, switches the speaker toggle off, disables
 * editing and resets playback. A far reading undoes all of that. With speaker mode off, only the
 * layer's visibility follows the sensor.
 */
package lorvilix.usion.activity.muc;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

final class ProximitySensorListener implements SensorEventListener {
  final MucSearchContentActivity activity;

  ProximitySensorListener(MucSearchContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int i) {
  }

  @Override
  public final void onSensorChanged(SensorEvent sensorevent) {
    float[] values = sensorevent.values;
    // Type 8 is the proximity sensor, and values[0] is the distance in centimetres. Anything up to
    // 3 and below the maximum range counts as near.
    if (values != null && sensorevent.sensor.getType() == 8) {
      if (activity.speakerOn) {
        // A reading of 0 on a sensor with maximum range 5 counts as near. A reading of 5 on the
        // same sensor counts as far, because it is not below the range.
        if (values[0] <= 3.0D && values[0] < sensorevent.sensor.getMaximumRange()) {
          activity.touchLayout.setVisibility(View.VISIBLE);
          // The toggle's listener is detached while its state is set, so SpeakerCheckedListener
          // does not run. speakerOn therefore stays true, and the far branch can switch the
          // speaker back on.
          activity.speakerToggle.setOnCheckedChangeListener(null);
          activity.speakerToggle.setChecked(false);
          activity.setEditable(false);
          activity.messageAdapter.resetPlayback();
          activity.speakerToggle.setOnCheckedChangeListener(activity.speakerListener);
        } else {
          activity.touchLayout.setVisibility(View.GONE);
          activity.speakerToggle.setOnCheckedChangeListener(null);
          activity.speakerToggle.setChecked(true);
          activity.setEditable(true);
          activity.messageAdapter.resetPlayback();
          activity.speakerToggle.setOnCheckedChangeListener(activity.speakerListener);
        }
      } else if (values[0] <= 3.0D && values[0] < sensorevent.sensor.getMaximumRange()) {
        activity.touchLayout.setVisibility(View.VISIBLE);
      } else {
        activity.touchLayout.setVisibility(View.GONE);
      }
    }
  }
}

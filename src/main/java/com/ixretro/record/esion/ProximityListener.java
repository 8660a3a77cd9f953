package com.ixretro.record.esion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ProximityListener implements SensorEventListener {
  final RecordButton button;

  ProximityListener(RecordButton button) {
    this.button = button;
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

  @Override
  public final void onSensorChanged(SensorEvent event) {
    // values[0] is the distance in centimetres. Many sensors report only near or far.
    float[] its = event.values;
    if (its == null) {
      return;
    }
    // 靠近距离感应器时关闭扬声器，离开时打开
    if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

      // At 3 cm or less and below the maximum range, the phone is treated as held to the ear and sound moves to the earpiece.
      if (its[0] <= 3.0 && its[0] < event.sensor.getMaximumRange()) {
        button.setSpeakerOn(false);
      } else {
        button.setSpeakerOn(true);
      }
    }
  }
}

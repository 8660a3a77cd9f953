/*
 * Turns proximity readings into RecordDialog speakerphone changes.
 */
package com.lorvilix.fdmail;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

// Proximity sensor listener — switches to earpiece when close
final class ProximitySensorListener implements SensorEventListener {
    final RecordDialog host;

    ProximitySensorListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // Type 8 is Sensor.TYPE_PROXIMITY, so readings from any other sensor are ignored.
        if (values != null && event.sensor.getType() == 8) {
            // Near means a reading of at most 3 that is also below the sensor's maximum range. On
            // a sensor with range 5, a reading of 0 turns the speaker off and a reading of 5 turns
            // it on.
            if (values[0] <= 3.0 && values[0] < event.sensor.getMaximumRange()) {
                host.setSpeakerphone(false);
            } else {
                host.setSpeakerphone(true);
            }
        }
    }
}

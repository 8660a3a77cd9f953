package com.lorvilix.fdmail;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Near the ear the local player switches to the earpiece, away from it back to the speaker. */
final class ProximityListener implements SensorEventListener {
    final PlayLocalDialog dialog;

    ProximityListener(PlayLocalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            dialog.setSpeakerMode(event.values[0] > 3.f || event.values[0] >= event.sensor.getMaximumRange());
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

/*
 * Switches the service's speakerphone from proximity readings: a near object turns it off, and
 * anything else turns it on.
 */
package com.lorvilix.fdmail.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ProximitySensorListener implements SensorEventListener {
    ProximitySensorListener(PlayOnlineService service) {
        playService = service;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (values == null) {
            return;
        }
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_PROXIMITY) {
            // Sensors that only report near or far give their maximum range for far, so a near
            // reading must be 3 or less and also below that range.
            if (values[0] <= 3.f && values[0] < event.sensor.getMaximumRange())
                playService.setSpeakerphone(false);
            else
                playService.setSpeakerphone(true);
        }
    }

    final PlayOnlineService playService;
}

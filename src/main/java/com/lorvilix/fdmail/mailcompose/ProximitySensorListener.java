/*
 * Switches speaker mode from readings of sensor type 8 only. A first value of at most 3 that is
 * also below the sensor's maximum range turns speaker mode off; any other value turns it on.
 */
package com.lorvilix.fdmail.mailcompose;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ProximitySensorListener implements SensorEventListener {

    ProximitySensorListener(MailComposeActivity activity1) {
        activity = activity1;
    }

    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    public final void onSensorChanged(SensorEvent sensorevent) {
        float afloat[] = sensorevent.values;
        if (afloat != null && sensorevent.sensor.getType() == 8) {
            // For example, a reading of 0 with a maximum of 5 turns the speaker off, while a
            // reading of 5 with a maximum of 5 fails the range test and turns it on.
            if (afloat[0] <= 3D && afloat[0] < sensorevent.sensor.getMaximumRange())
                activity.setSpeakerMode(false);
            else
                activity.setSpeakerMode(true);
        }
    }

    final MailComposeActivity activity;
}

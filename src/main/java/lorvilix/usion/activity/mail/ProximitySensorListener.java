/*
 * Switches audio between speaker and earpiece from proximity sensor readings.
 */
package lorvilix.usion.activity.mail;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ProximitySensorListener implements SensorEventListener
{
    final MailDetailActivity activity;
    
    ProximitySensorListener(final MailDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int n) {
    }
    
    @Override
    public final void onSensorChanged(final SensorEvent sensorEvent) {
        final float[] values = sensorEvent.values;
        // Type 8 is Sensor.TYPE_PROXIMITY; events from other sensors are ignored.
        if (values != null && sensorEvent.sensor.getType() == 8) {
            // A reading of at most 3 that is also below the sensor's maximum range counts as near
            // and turns speaker mode off. A reading of 0 on a sensor with a maximum range of 5 is
            // near, while a sensor with maximum range 1 reporting 1 counts as far.
            if (values[0] <= 3.0 && values[0] < sensorEvent.sensor.getMaximumRange()) {
                this.activity.setSpeakerMode(false);
            }
            else {
                this.activity.setSpeakerMode(true);
            }
        }
    }
}

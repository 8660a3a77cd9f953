package lorvilix.usion.activity.techFAQ;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 传感器数据变化监听（距离）
 */
final class QuestionProximitySensorListener implements SensorEventListener {
    final OpenQuestionActivity activity;

    QuestionProximitySensorListener(OpenQuestionActivity openQuestionActivity) {
        this.activity = openQuestionActivity;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float[] values = sensorEvent.values;
        // Type 8 is the proximity sensor. A reading of 3 or less and below the maximum range turns
        // the speaker off; any other turns it on.
        if (values != null && sensorEvent.sensor.getType() == 8) {
            if (values[0] <= 3.0f && values[0] < sensorEvent.sensor.getMaximumRange()) {
                activity.setSpeakerEnabled(false);
            } else {
                activity.setSpeakerEnabled(true);
            }
        }
    }
}

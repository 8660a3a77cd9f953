/*
 * Reacts to proximity readings in the group chat screen by toggling the top bar and, with
 * speakerphone on, the speaker toggle and input. Events from any other sensor type are ignored.
 */
package lorvilix.usion.activity.muc;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

/**
 * The top bar is shown while the sensor reads 3 or less and below its maximum range (covered)
 * and hidden otherwise. With speakerphone on, covering also unchecks the speaker toggle and
 * disables input, and uncovering restores both.
 */
final class RoomProximitySensorListener implements SensorEventListener {
    final MultiUserChatActivity activity;

    RoomProximitySensorListener(MultiUserChatActivity multiuserchatactivity) {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorevent) {
        float values[] = sensorevent.values;
        // Skips an event without a value array.
        if (values == null) {
            return;
        }
        // 8 is the proximity sensor
        if (sensorevent.sensor.getType() == 8) {
            if (activity.speakerphoneOn) {
                // Example: with a maximum range of 5 a reading of 0 counts as covered and 5 does
                // not; with a range of 1 a reading of 1 is never covered.
                if (values[0] <= 3D && values[0] < sensorevent.sensor.getMaximumRange()) {
                    activity.topBar.setVisibility(View.VISIBLE);
                    // Detaching the listener keeps setChecked from running it, so speakerphoneOn
                    // stays true while covered and the uncovered branch can switch the toggle back
                    // on.
                    activity.speakerToggle.setOnCheckedChangeListener(null);
                    activity.speakerToggle.setChecked(false);
                    activity.setInputEnabled(false);
                    // Playback is rewound on each covered or uncovered reading while speakerphone
                    // is on.
                    activity.messageAdapter.rewindPlayback();
                    activity.speakerToggle.setOnCheckedChangeListener(activity.speakerListener);
                } else {
                    activity.topBar.setVisibility(View.GONE);
                    activity.speakerToggle.setOnCheckedChangeListener(null);
                    activity.speakerToggle.setChecked(true);
                    activity.setInputEnabled(true);
                    activity.messageAdapter.rewindPlayback();
                    activity.speakerToggle.setOnCheckedChangeListener(activity.speakerListener);
                }
            } else if (values[0] <= 3D && values[0] < sensorevent.sensor.getMaximumRange()) {
                activity.topBar.setVisibility(View.VISIBLE);
            } else {
                activity.topBar.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Reacts to proximity readings (sensor type 8 is Sensor.TYPE_PROXIMITY) in ChatActivity. A near
 * reading shows the input panel and a far reading hides it. When speakerphoneOn is set, the
 * reading also sets the speaker toggle and editability and rewinds playback.
 */
package lorvilix.usion.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

final class ProximitySensorListener
    implements SensorEventListener
{

    final ChatActivity activity;

    ProximitySensorListener(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public final void onSensorChanged(SensorEvent event)
    {
        float directions[] = event.values;
        if (directions != null)
        {
            // Readings from any other sensor type registered to this listener are ignored.
            if (event.sensor.getType() != 8)
            {
                return;
            }
            // Example: with a maximum range of 5, a reading of 0 is near; 5 is far because it is
            // not below the maximum, and 4 is far because it is above 3.
            if (activity.speakerphoneOn)
            {
                // A reading of 3 or less and below the maximum range counts as near.
                if ((double)directions[0] <= 3D && directions[0] < event.sensor.getMaximumRange())
                {
                    activity.inputPanel.setVisibility(View.VISIBLE);
                    // The listener is detached around setChecked so the change made by code does
                    // not fire speakerCheckListener, and then it is attached again.
                    activity.speakerToggle.setOnCheckedChangeListener(null);
                    activity.speakerToggle.setChecked(false);
                    activity.setEditable(false);
                    // rewindPlayback runs on both the near and the far change.
                    activity.messageAdapter.rewindPlayback();
                    activity.speakerToggle.setOnCheckedChangeListener(activity.speakerCheckListener);
                } else
                {
                    activity.inputPanel.setVisibility(View.GONE);
                    activity.speakerToggle.setOnCheckedChangeListener(null);
                    activity.speakerToggle.setChecked(true);
                    activity.setEditable(true);
                    activity.messageAdapter.rewindPlayback();
                    activity.speakerToggle.setOnCheckedChangeListener(activity.speakerCheckListener);
                }
            } else
            if ((double)directions[0] <= 3D && directions[0] < event.sensor.getMaximumRange())
            {
                // Without speakerphone, only the panel's visibility follows the reading.
                activity.inputPanel.setVisibility(View.VISIBLE);
            } else
            {
                activity.inputPanel.setVisibility(View.GONE);
            }
        }
    }
}

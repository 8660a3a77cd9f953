package lorvilix.usion.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

/**
 * Reacts to proximity readings on the chat search screen by showing or hiding the activity's
 * touchArea. When speakerphone mode is on, it also flips the speaker toggle and busy state and
 * restarts playback through the result adapter.
 */
final class ChatSearchProximityListener implements SensorEventListener
{
	final ChatSearchContentActivity activity;
	ChatSearchProximityListener(ChatSearchContentActivity chatSearchContentActivity)
	{
		activity = chatSearchContentActivity;
	}
	
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public final void onSensorChanged(SensorEvent event)
	{
		float values[] = event.values;
		// A null values array is ignored so the values[0] reads below cannot fail.
		if (values == null)
			return;
		// Sensor type 8 is the proximity sensor
		if (event.sensor.getType() == 8)
			if (activity.speakerphoneOn)
				if ((double)values[0] <= 3D && values[0] < event.sensor.getMaximumRange())
				{
					// Example: with a maximum range of 1, a reading of 1 is at most 3 but not
					// below the range, so the else branch runs instead of this one.
					activity.touchArea.setVisibility(View.VISIBLE);
					// The listener is detached before setChecked so the programmatic change does
					// not fire speakerListener; it is restored at the end of the branch.
					activity.speakerToggle.setOnCheckedChangeListener(null);
					activity.speakerToggle.setChecked(false);
					activity.setBusy(false);
					activity.resultAdapter.rewindPlayback();
					activity.speakerToggle.setOnCheckedChangeListener(activity.speakerListener);
				} else
				{
					activity.touchArea.setVisibility(View.GONE);
					activity.speakerToggle.setOnCheckedChangeListener(null);
					activity.speakerToggle.setChecked(true);
					activity.setBusy(true);
					activity.resultAdapter.rewindPlayback();
					activity.speakerToggle.setOnCheckedChangeListener(activity.speakerListener);
				}
			else
			if ((double)values[0] <= 3D && values[0] < event.sensor.getMaximumRange())
				activity.touchArea.setVisibility(View.VISIBLE);
			else
				activity.touchArea.setVisibility(View.GONE);
	}
}

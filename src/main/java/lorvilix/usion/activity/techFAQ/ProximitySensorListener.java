/*
 * Reacts to proximity readings: a near reading shows overlayLayout and a far one hides it. When
 * speakerPhoneOn is set, it also moves audio output to the earpiece when near and back to the
 * speaker when far.
 */
package lorvilix.usion.activity.techFAQ;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

// 接近传感器监听器，当靠近人耳时切换到听筒模式，远离时切换回扬声器
final class ProximitySensorListener implements SensorEventListener {
	final TechChatActivity activity;

	ProximitySensorListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Type 8 is Sensor.TYPE_PROXIMITY; events from other sensors, or with no values, are
		// ignored.
		if (values != null && event.sensor.getType() == 8) {
			// Example: with a maximum range of 5.0, a reading of 0.0 counts as near, and 5.0
			// counts as far because it is not below the maximum.
			if (this.activity.speakerPhoneOn) {
				// values[0] is the distance in centimetres; 3.0 or less and below the maximum range
				// counts as near.
				if (values[0] <= 3.0 && values[0] < event.sensor.getMaximumRange()) {
					this.activity.overlayLayout.setVisibility(View.VISIBLE);
					// The checked-change listener is detached while the toggle is set, so
					// speakerListener does not fire for this change made in code; it is reattached
					// afterwards.
					this.activity.speakerToggle.setOnCheckedChangeListener(null);
					this.activity.speakerToggle.setChecked(false);
					this.activity.setSpeakerphone(false);
					// The voice player is rewound after each route change.
					this.activity.chatAdapter.rewindPlayer();
					this.activity.speakerToggle.setOnCheckedChangeListener(this.activity.speakerListener);
				} else {
					this.activity.overlayLayout.setVisibility(View.GONE);
					this.activity.speakerToggle.setOnCheckedChangeListener(null);
					this.activity.speakerToggle.setChecked(true);
					this.activity.setSpeakerphone(true);
					this.activity.chatAdapter.rewindPlayer();
					this.activity.speakerToggle.setOnCheckedChangeListener(this.activity.speakerListener);
				}
			} else if (values[0] <= 3.0 && values[0] < event.sensor.getMaximumRange()) {
				this.activity.overlayLayout.setVisibility(View.VISIBLE);
			} else {
				this.activity.overlayLayout.setVisibility(View.GONE);
			}
		}
	}
}

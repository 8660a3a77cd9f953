package com.lorvilix.fdmail.fragment;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 接近传感器监听器
 * 
 */
final class ProximitySensorListener implements SensorEventListener {
	
	final HomeAttachmentExtFragment fragment;

	ProximitySensorListener(final HomeAttachmentExtFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] its = event.values;
		// Only proximity events are handled. values[0] is a distance in centimetres.
		if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// A reading of 3.0 or less and below the maximum range counts as near and calls
			// setSpeakerMode(false). Any other reading calls setSpeakerMode(true).
			if (its[0] <= 3.0 && its[0] < event.sensor.getMaximumRange()) {
				fragment.setSpeakerMode(false);
			} else {
				fragment.setSpeakerMode(true);
			}
		}
	}

}

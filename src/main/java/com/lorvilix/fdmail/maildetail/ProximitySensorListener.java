package com.lorvilix.fdmail.maildetail;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 根据距离传感器设置音频播放或通话的模式
 */
final class ProximitySensorListener implements SensorEventListener {

	final MailDetailActivity activity;

	ProximitySensorListener(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {

	}

	@Override
	public void onSensorChanged(SensorEvent sensorevent) {
		float[] distance = sensorevent.values;
		// Ignores events without values and events from any sensor other than proximity.
		if (distance == null) {
			return;
		}
		if (sensorevent.sensor.getType() != Sensor.TYPE_PROXIMITY) {
			return;
		}
		// Android reports proximity in centimetres. At 3 or less and below the maximum range
		// (near), the speaker is turned off. Otherwise, it is turned on.
		if (distance[0] <= 3.0D && distance[0] < sensorevent.sensor.getMaximumRange()) {
			activity.setSpeakerMode(false);
		} else {
			activity.setSpeakerMode(true);
		}
	}
}

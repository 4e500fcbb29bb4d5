/*
 * Forwards the first three values of each gyroscope reading to
 * MotionSensorHelper.onGyroscopeChanged as x, y and z; accuracy changes are ignored.
 */
package com.pelsanix.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class GyroscopeListener implements SensorEventListener {
	final MotionSensorHelper sensorHelper;

	GyroscopeListener(MotionSensorHelper sensorHelper) {
		this.sensorHelper = sensorHelper;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSensorChanged(SensorEvent event) {
		sensorHelper.onGyroscopeChanged(event.values[0], event.values[1], event.values[2]);
	}
}

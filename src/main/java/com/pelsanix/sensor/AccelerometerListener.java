/*
 * Forwards each accelerometer reading to MotionSensorHelper.onAccelerometerChanged as x, y and z
 * from the first three event values; accuracy changes are ignored.
 */
package com.pelsanix.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerListener implements SensorEventListener {
	final MotionSensorHelper sensorHelper;

	AccelerometerListener(MotionSensorHelper sensorHelper) {
		this.sensorHelper = sensorHelper;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSensorChanged(SensorEvent event) {
		sensorHelper.onAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
	}
}

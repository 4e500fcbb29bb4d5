/*
 * Base class that subscribes to up to two motion sensors and passes their readings to the subclass
 * hooks for accelerometer and gyroscope. registerListeners first unregisters any earlier
 * listeners, then creates a listener for each requested sensor and keeps it only if registration
 * succeeds.
 */
package com.pelsanix.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class MotionSensorHelper {
	private SensorManager sensorManager = null;
	private SensorEventListener accelerometerListener = null;
	private SensorEventListener gyroscopeListener = null;

	/**
	 * Errors are swallowed one sensor at a time, so a failure on one still lets the other be
	 * unregistered.
	 */
	public final void unregisterListeners() {
		if (sensorManager != null) {
			try {
				if (accelerometerListener != null) {
					sensorManager.unregisterListener(accelerometerListener);
				}
			} catch (Throwable t) {}
			try {
				if (gyroscopeListener != null) {
					sensorManager.unregisterListener(gyroscopeListener);
				}
			} catch (Throwable t) {}
		}
	}

	public abstract void onAccelerometerChanged(float x, float y, float z);

	public final void registerListeners(Context context, boolean accelerometer, boolean gyroscope) {
		unregisterListeners();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (accelerometer) {
			accelerometerListener = new AccelerometerListener(this);

			// 16000 is the sampling period in microseconds, about 62 readings a second. If
			// registration is refused, for example when the device lacks the sensor, the listener
			// is unregistered and cleared.
			if (!sensorManager.registerListener(accelerometerListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 16000)) {
				sensorManager.unregisterListener(accelerometerListener);
				accelerometerListener = null;
			}
		}
		if (gyroscope) {
			gyroscopeListener = new GyroscopeListener(this);

			if (!sensorManager.registerListener(gyroscopeListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), 16000)) {
				sensorManager.unregisterListener(gyroscopeListener);
				gyroscopeListener = null;
			}
		}
	}

	public abstract void onGyroscopeChanged(float x, float y, float z);
}

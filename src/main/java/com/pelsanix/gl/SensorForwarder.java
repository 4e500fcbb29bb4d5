/*
 * Relays each accelerometer and gyroscope reading from MotionSensorHelper, unchanged, to the
 * renderer's native entry points.
 */
package com.pelsanix.gl;

import com.pelsanix.sensor.MotionSensorHelper;

class SensorForwarder extends MotionSensorHelper {

    final NativeGlRenderer renderer;

    SensorForwarder(NativeGlRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onAccelerometerChanged(float x, float y, float z) {
        renderer.nAccelerometer(x, y, z);
    }

    @Override
    public void onGyroscopeChanged(float x, float y, float z) {
        renderer.nGyroscope(x, y, z);
    }

}

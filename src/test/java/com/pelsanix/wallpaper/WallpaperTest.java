package com.pelsanix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.pelsanix.AppTest;
import com.pelsanix.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import javax.microedition.khronos.egl.EGLContext;

public class WallpaperTest extends AppTest {

	@Test
	public void rendersWhenShownStopsWhenHiddenAndRendersAgain() throws Exception {
		final Host.Wallpaper wallpaper = new Host.Wallpaper(false);
		assertFalse(wallpaper.engine.isPreview());
		wallpaper.surface(1080, 1920);

		final int shown = wallpaper.setVisible(true);
		assertTrue(shown > 0);
		assertTrue(wallpaper.touch(100, 200) > shown);

		final int hidden = wallpaper.setVisible(false);
		// After 300 ms the count must still equal what setVisible(false) gave, showing that no
		// frame was drawn while hidden.
		Thread.sleep(300);
		assertEquals(hidden, Host.frames(wallpaper.holder()));

		assertTrue(wallpaper.setVisible(true) > hidden);
		wallpaper.destroy();
	}

	@Test
	public void hidingReturnsWhenTheCallerIsInterruptedOrTheRendererStopsMidFrame() throws Exception {
		final Host.Wallpaper wallpaper = new Host.Wallpaper(false);
		final LiveWallpaperEngine engine = (LiveWallpaperEngine) wallpaper.engine;
		// The GL thread is read by reflection so the test can wait until that thread blocks.
		final Thread gl = ReflectionHelpers.getField(engine.renderer, "glThread");
		wallpaper.surface(1080, 1920);
		wallpaper.setVisible(true);

		final Thread interrupted = new Thread(() -> {
			// The interrupt flag is set before hiding, so any wait inside onVisibilityChanged sees
			// it at once; the 5-second join turns a hang into a failure.
			Thread.currentThread().interrupt();
			engine.onVisibilityChanged(false);
		});
		interrupted.start();
		interrupted.join(5000);
		assertFalse(interrupted.isAlive());
		assertTrue(wallpaper.setVisible(true) > 0);
		wallpaper.touch(10, 10);

		// The GPU is busy with a frame (its swap waits) while the wallpaper is hidden and destroyed.
		final Thread hide = new Thread(() -> engine.onVisibilityChanged(false));
		// EGLContext.getEGL() is the EGL instance whose calls are all synchronized, so holding its
		// monitor blocks the GL thread at its next EGL call for the frame the touch asks for.
		synchronized (EGLContext.getEGL()) {
			engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			while (gl.getState() != Thread.State.BLOCKED) {
				Thread.sleep(10);
			}
			hide.start();
			// hide is then waiting inside onVisibilityChanged on the stuck renderer; onDestroy
			// runs while the monitor is still held, and leaving the block lets the GL thread go
			// on.
			while (hide.getState() != Thread.State.WAITING) {
				Thread.sleep(10);
			}
			engine.onDestroy();
		}
		hide.join(5000);
		assertFalse(hide.isAlive());
	}

	@Test
	public void registersTheSensorsItsFlagsAskFor() throws Exception {
		final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
		final Host.Wallpaper wallpaper = new Host.Wallpaper(true);
		wallpaper.surface(1080, 1920);
		wallpaper.setVisible(true);

		// Flag bit 1 (the accelerometer) is set by the renderer, bit 2 (the gyroscope) is not.
		assertEquals(1, shadowOf(sensors).getListeners().size());
		assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0),
				sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)));

		wallpaper.setVisible(false);
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		wallpaper.destroy();
	}
}

/*
 * Tests two GL services under Robolectric: NativeGlRenderer's fnRequestTexture, called by
 * reflection, loads a PNG from the assets into ARGB pixels and reports its size, or gives null for
 * a missing file; and EglConfigChooser picks configs with the sample count asked for and records
 * the largest available.
 */
package com.pelsanix.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.SurfaceView;

import com.pelsanix.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class RendererServicesTest extends AppTest {

	@Test
	public void texturesComeFromTheAssets() {
		final NativeGlRenderer renderer = new NativeGlRenderer(RuntimeEnvironment.getApplication(), true,
				new SurfaceView(RuntimeEnvironment.getApplication()).getHolder(), 1f);
		final int[] size = new int[2];

		// size is filled with width and height; 16 by 16 gives the 256 pixels checked below.
		final int[] pixels = ReflectionHelpers.callInstanceMethod(renderer, "fnRequestTexture",
				ClassParameter.from(String.class, "textures/glow.png"), ClassParameter.from(int[].class, size));
		assertArrayEquals(new int[] { 16, 16 }, size);
		assertEquals(256, pixels.length);
		assertEquals(0xFF3080FF, pixels[0]);

		assertNull(ReflectionHelpers.callInstanceMethod(renderer, "fnRequestTexture",
				ClassParameter.from(String.class, "textures/none.png"), ClassParameter.from(int[].class, size)));
		renderer.destroy();
	}

	/**
	 * Reads a config's EGL_SAMPLES attribute into a one-element array.
	 */
	private static int samples(EGL10 egl, EGLDisplay display, EGLConfig config) {
		final int[] value = new int[1];
		egl.eglGetConfigAttrib(display, config, EGL10.EGL_SAMPLES, value);
		return value[0];
	}

	@Test
	public void msaaPicksTheSampleCountAskedForAndRecordsTheLargest() {
		final EGL10 egl = (EGL10) EGLContext.getEGL();
		final EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		assertEquals(0, samples(egl, display, EglConfigChooser.chooseConfig(egl, display, 0)));
		// Already 4 after choosing with zero samples, so the largest count is recorded during the
		// first choice, not only when multisampling is asked for.
		assertEquals(4, EglConfigChooser.getMaxSamples());
		assertEquals(2, samples(egl, display, EglConfigChooser.chooseConfig(egl, display, 2)));
		assertEquals(4, samples(egl, display, EglConfigChooser.chooseConfig(egl, display, 4)));
	}
}

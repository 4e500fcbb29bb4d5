// Stand-in for android-all's EGL binding (there is no GPU here), placed ahead of android-all on
// the class path so that EGL loads without native code. A few configs that differ in colour,
// depth, stencil and sample count; window surfaces are made on the holder given; eglSwapBuffers
// counts the frames shown on each window. Calls that nothing makes throw.
package com.google.android.gles_jni;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	private static final int ES2_BIT = 4;
	private static final int[] ATTRIBUTES = { EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE,
			EGL_BUFFER_SIZE, EGL_DEPTH_SIZE, EGL_STENCIL_SIZE, EGL_SAMPLES, EGL_RENDERABLE_TYPE };
	/** One row a config, its values in the order of ATTRIBUTES. */
	private static final int[][] CONFIGS = {
			{ 5, 6, 5, 0, 16, 16, 0, 0, ES2_BIT },
			{ 5, 6, 5, 0, 16, 16, 0, 2, ES2_BIT },
			{ 5, 6, 5, 0, 16, 16, 0, 4, ES2_BIT },
			{ 8, 8, 8, 8, 32, 24, 8, 0, ES2_BIT },
			{ 8, 8, 8, 8, 32, 24, 8, 4, ES2_BIT } };

	private final EGLDisplay display = new EGLDisplayImpl(1);
	private final Map<EGLSurface, Object> windows = new HashMap<>();
	private final Map<Object, Integer> frames = new HashMap<>();
	private long lastHandle = 1;
	private int error = EGL_SUCCESS;

	/** How many frames were swapped onto the window (a SurfaceHolder) so far. */
	public synchronized int frames(Object window) {
		final Integer count = frames.get(window);
		return count == null ? 0 : count;
	}

	private static int attribute(int config, int attribute) {
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			if (ATTRIBUTES[i] == attribute) {
				return CONFIGS[config][i];
			}
		}
		return -1;
	}

	private static boolean matches(int config, int[] attribList) {
		// Each listed attribute counts as a minimum except EGL_RENDERABLE_TYPE, a bit mask; an
		// attribute missing from ATTRIBUTES reads as -1, so asking for it with any value above -1
		// (EGL_SURFACE_TYPE, for one) rejects every config, where EGL knows those attributes.
		for (int i = 0; attribList != null && attribList[i] != EGL_NONE; i += 2) {
			final int value = attribute(config, attribList[i]);
			final boolean ok = attribList[i] == EGL_RENDERABLE_TYPE ? (value & attribList[i + 1]) == attribList[i + 1]
					: value >= attribList[i + 1];
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	private boolean fail(int code) {
		error = code;
		return false;
	}

	@Override
	public synchronized boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs,
			int configSize, int[] numConfig) {
		int count = 0;
		for (int i = 0; i < CONFIGS.length; i++) {
			if (matches(i, attribList)) {
				if (configs != null && count < configSize) {
					configs[count] = new EGLConfigImpl(i);
				}
				count++;
			}
		}
		numConfig[0] = configs == null ? count : Math.min(count, configSize);
		return true;
	}

	@Override
	public synchronized boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		final int v = attribute((int) ((EGLConfigImpl) config).get(), attribute);
		if (v < 0) {
			return fail(EGL_BAD_ATTRIBUTE);
		}
		value[0] = v;
		return true;
	}

	@Override
	public synchronized EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return display;
	}

	@Override
	public synchronized boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		majorMinor[0] = 1;
		majorMinor[1] = 4;
		return true;
	}

	@Override
	public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext,
			int[] attribList) {
		return new EGLContextImpl(++lastHandle);
	}

	@Override
	public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow,
			int[] attribList) {
		if (nativeWindow == null) {
			fail(EGL_BAD_NATIVE_WINDOW);
			return EGL_NO_SURFACE;
		}
		final EGLSurface surface = new EGLSurfaceImpl(++lastHandle);
		windows.put(surface, nativeWindow);
		return surface;
	}

	@Override
	public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		// Binds nothing and always succeeds, unlike EGL, which makes the context current on the
		// calling thread and checks the surfaces it is given.
		return true;
	}

	/**
	 * Where EGL posts the drawn buffer to the window, a swap here only adds one to that window's
	 * frame count.
	 */
	@Override
	public synchronized boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		final Object window = windows.get(surface);
		if (window == null) {
			return fail(EGL_BAD_SURFACE);
		}
		frames.put(window, frames(window) + 1);
		return true;
	}

	@Override
	public synchronized int eglGetError() {
		final int last = error;
		error = EGL_SUCCESS;
		return last;
	}

	@Override
	public synchronized boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return windows.remove(surface) != null || fail(EGL_BAD_SURFACE);
	}

	@Override
	public synchronized boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		// Frees nothing and always returns true, whereas EGL destroys the context and fails on an
		// unknown one.
		return true;
	}

	@Override
	public synchronized boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	@Override
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
		// This and the calls below throw UnsupportedOperationException here, where EGL would
		// create the surface or answer the query.
		throw new UnsupportedOperationException();
	}

	@Override
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
		throw new UnsupportedOperationException();
	}

	@Override
	public EGLContext eglGetCurrentContext() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EGLDisplay eglGetCurrentDisplay() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EGLSurface eglGetCurrentSurface(int readdraw) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String eglQueryString(EGLDisplay display, int name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean eglReleaseThread() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean eglWaitGL() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {
		throw new UnsupportedOperationException();
	}
}

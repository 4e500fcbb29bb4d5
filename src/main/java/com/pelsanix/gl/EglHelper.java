/*
 * Manages the EGL display, ES 2 context and window surface for one SurfaceHolder. The expected
 * order is initialize, then createSurface before drawing, swap once per frame, destroySurface when
 * the window goes away, and destroy last; createSurface may repeat after initialize, as it first
 * destroys any previous surface.
 */
package com.pelsanix.gl;

import android.opengl.EGL14;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class EglHelper {

	private final SurfaceHolder surfaceHolder;
	private EGL10 egl = null;
	private EGLConfig eglConfig = null;
	private EGLDisplay eglDisplay = null;
	private EGLSurface eglSurface = null;
	private EGLContext eglContext = null;

	EglHelper(final SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

	public int swap() {
		// Returns EGL_SUCCESS, or the EGL error code when eglSwapBuffers fails.
		return (!this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface)) ?
				this.egl.eglGetError() : EGL10.EGL_SUCCESS;
	}

	public void destroySurface() {

		if ((this.eglSurface != null) && (this.eglSurface != EGL10.EGL_NO_SURFACE)) {
			// The surface is unbound from the current thread before it is destroyed.
			this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
			this.eglSurface = null;
		}
	}

	public void initialize(final int requestedSamples) {

		this.egl = (EGL10) EGLContext.getEGL();
		this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
			throw new IllegalStateException("eglGetDisplay failed");
		}

		int[] version = new int[2];
		if (!this.egl.eglInitialize(this.eglDisplay, version)) {
			throw new IllegalStateException("eglInitialize failed");
		}
		// chooseConfig can return null, and throws IllegalArgumentException when no ES 2 config
		// exists.
		this.eglConfig = EglConfigChooser.chooseConfig(this.egl, this.eglDisplay, requestedSamples);

		final int[] eglContextAttributes = {
				EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
				EGL10.EGL_NONE
		};

		this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, eglContextAttributes);

		// Each failed setup step throws IllegalStateException rather than returning a status.
		if ((this.eglContext == null) || (this.eglContext == EGL10.EGL_NO_CONTEXT)) {
			this.eglContext = null;
			throw new IllegalStateException("mEglContext is missing");
		}

		// initialize starts with no surface; createSurface makes one.
		this.eglSurface = null;
	}

	public boolean createSurface() {

		if (this.egl == null) {
			throw new IllegalStateException("egl not initialized");
		}
		if (this.eglDisplay == null) {
			throw new IllegalStateException("eglDisplay not initialized");
		}
		if (this.eglConfig == null) {
			throw new IllegalStateException("mEglConfig not initialized");
		}

		this.destroySurface();
		this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, this.surfaceHolder, null);

		boolean ok;
		// Returns false both when surface creation fails and when making it current fails; only
		// the bad native window case is logged.
		if ((this.eglSurface != null) && (this.eglSurface != EGL10.EGL_NO_SURFACE)) {
			ok = this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
		} else {
			if (this.egl.eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
				Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
			}
			ok = false;
		}
		return ok;
	}

	public void destroy() {
		// destroy releases only the context and display; eglSurface is left to destroySurface.
		if (this.eglContext != null) {
			this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
			this.eglContext = null;
		}
		if (this.eglDisplay != null) {
			this.egl.eglTerminate(this.eglDisplay);
			this.eglDisplay = null;
		}
	}
}

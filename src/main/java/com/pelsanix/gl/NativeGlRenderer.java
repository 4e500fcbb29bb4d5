/*
 * Connects an Android surface to a native renderer through JNI. The constructor registers the
 * renderer with Settings and as the holder's callback and creates a GlRenderThread; surface
 * callbacks, touches, parameter changes and resume or pause go to that thread and to native
 * methods. Rendering switches to continuous on input and back off when nRender returns false. The
 * private fn methods pass UI elements, state, sample requests and asset pixels between Settings,
 * the render thread and assets.
 */
package com.pelsanix.gl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.pelsanix.sensor.MotionSensorHelper;
import com.pelsanix.settings.Settings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class NativeGlRenderer implements SurfaceHolder.Callback {

	private final Context context;
	private final boolean preview;
	private final float densityScale;
	private final AssetManager mnAssetManager;
	private final SurfaceHolder surfaceHolder;
	private final MotionSensorHelper sensorHelper = new SensorForwarder(this);

	private GlRenderThread glThread = null;

	private long mnApp = 0;
	/**
	 * Reciprocals of the surface size set by resize, turning pixel coordinates into 0 to 1; they
	 * are 0 until the first resize.
	 */
	private float scaleX = 0;
	private float scaleY = 0;

	public NativeGlRenderer(Context ctx, boolean preview, SurfaceHolder holder, float scale) {
		this.context = ctx;
		this.preview = preview;
		this.surfaceHolder = holder;
		this.mnAssetManager = ctx.getAssets();
		final float sx = ctx.getResources().getDisplayMetrics().xdpi + ctx.getResources().getDisplayMetrics().ydpi;
		// The sum of horizontal and vertical dpi, times a fixed factor and the caller's scale,
		// goes to nSetScreenSize as density.
		this.densityScale = sx * 0.0024529204f * scale;
		Settings.addRenderer(this);
		holder.addCallback(this);
		this.glThread = new GlRenderThread(this.surfaceHolder, this);
	}

	public Context getContext() {
		return context;
	}

	public void destroy() {
		this.glThread.requestExit();
		Settings.removeRenderer(this);
		this.nStop();
	}

	public void setParameter(int index, int value) {
		this.nParameter(index, value);
		// Any parameter change turns on continuous rendering; renderFrame turns it off once
		// nRender returns false.
		this.glThread.setContinuousRender(true);
	}

	public void handleTouch(MotionEvent event) {

		int action;

		// Actions map to 0 for down, 1 for up and 2 for move; any other action, such as cancel, is
		// sent as 0.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_HOVER_ENTER:
				action = 0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_HOVER_EXIT:
				action = 1;
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_HOVER_MOVE:
				action = 2;
				break;
			default:
				action = 0;
		}

		// A move event carries every pointer, so each is forwarded; down and up forward only the
		// pointer at the action index.
		if (action == 2) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				// X becomes x over width and Y is flipped: on a 1080 by 1920 surface, a touch at
				// 540, 480 becomes 0.5, 0.75.
				this.nTouch(event.getX(i) * scaleX, 1f - event.getY(i) * scaleY, event.getPressure(i),
						event.getPointerId(i), action);
			}
		} else {
			int index = event.getActionIndex();
			this.nTouch(event.getX(index) * scaleX, 1f - event.getY(index) * scaleY, event.getPressure(index),
					event.getPointerId(index), action);
		}
		this.glThread.setContinuousRender(true);
	}

	public void setResumed(boolean resumed) {
		// Resuming starts native code, the render thread and sensor listeners in that order;
		// pausing stops them in the same order.
		if (resumed) {
			this.nResume();
			this.glThread.requestResume();
			this.sensorHelper.registerListeners(this.context, Settings.canRemoveAds(), Settings.isProUnlocked());
		} else {
			this.nPause();
			this.glThread.requestPause();
			this.sensorHelper.unregisterListeners();
		}
	}

	public boolean isPreview() {
		return preview;
	}

	void renderFrame() {
		if (!this.nRender()) {
			this.glThread.setContinuousRender(false);
		}
	}

	void resize(int w, int h) {
		this.scaleX = 1f / w;
		this.scaleY = 1f / h;
		this.nSetScreenSize(w, h, this.densityScale);
	}

	void onContextRecreated() {
		this.nContextRecreated();
	}

	final native void nAccelerometer(float x, float y, float z);

	final native void nGyroscope(float x, float y, float z);

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Surface callbacks only reach the render thread: size changes go to setSize, creation to
		// onResume and destruction to onPause.
		this.glThread.setSize(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.glThread.onResume();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.glThread.onPause();
	}

	private native void nPause();

	private native void nResume();

	private native void nKey(int i, int xxx);

	private native void nStop();

	private native void nTouch(float x, float y, float pressure, int pointerId, int action);

	private native boolean nRender();

	private native void nParameter(int index, int value);

	private native void nSetScreenSize(int width, int height, float density);

	@SuppressWarnings("unused")
	private native void nContextRecreated();

	/*--------------------------------------------------------------------------------------------*/

	private void fnAddUiElement(final int typeOrdinal, final String[] labels, final int id, final int defaultValue, final int minValue, final int maxValue, final boolean isPaid) {
		Settings.addElement(typeOrdinal, labels, id, defaultValue, minValue, maxValue, isPaid, this.context, this.preview);
	}

	@SuppressWarnings("unused")
	private int[] fnConfigure(final int flags) {
		// getMaxSamples is 0 until EglConfigChooser has scored fully tied configs with sample
		// counts.
		return Settings.encodeState(flags, this.preview, EglConfigChooser.getMaxSamples());
	}

	@SuppressWarnings("unused")
	private void fnRequestMsaa(final int samples) {
		this.glThread.setRequestedSamples(samples);
	}

	@SuppressWarnings("unused")
	private int[] fnRequestTexture(final String imagePath, final int[] size) {
		try {
			// Decodes the asset unscaled as ARGB_8888, copies it into row-major ARGB ints, writes
			// width and height into size[0] and size[1], and returns null when the asset can't be
			// read.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// inPreferQualityOverSpeed exists only from API level 10 onward.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				options.inPreferQualityOverSpeed = true;
			}
			InputStream stream = this.context.getAssets().open(imagePath);
			Bitmap image = BitmapFactory.decodeStream(stream, null, options);
			stream.close();

			final int width = image.getWidth();
			final int height = image.getHeight();

			final int[] pixels = new int[width * height];
			image.getPixels(pixels, 0, width, 0, 0, width, height);
			image.recycle();

			size[0] = width;
			size[1] = height;
			return pixels;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unused")
	private static void fnSetLockSettings(final boolean locked) {
		Settings.setLocked(locked);
	}

	@SuppressWarnings("unused")
	private static void fnSetUiElementsCount(final int length) {
		Settings.allocateElements(length);
	}

	/*--------------------------------------------------------------------------------------------*/

	// ARM CPUs without NEON support get the "_nn" build of the native library.
	static {

		// Base library name; it is loaded unchanged if reading cpuinfo fails.
		String prefix = "One_A9_HD_Wallpapers";

		try {
			final BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
			boolean arm = false;
			boolean notneon = true;

			String line;
			while ((line = br.readLine()) != null) {
				String lower = line.toLowerCase();
				// A processor line sets arm when it mentions arm and is never checked for
				// features; a features line anywhere mentioning neon clears notneon.
				if (lower.startsWith("processor")) {
					if (lower.contains("arm")) {
						arm = true;
					}
					continue;
				}
				if (lower.startsWith("features")) {
					if (lower.contains("neon")) {
						notneon = false;
					}
				}
			}
			br.close();
			if (arm && notneon) {
				prefix += "_nn";
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		// loadLibrary runs outside the try, so a load failure escapes static initialization.
		System.loadLibrary(prefix);
	}
}

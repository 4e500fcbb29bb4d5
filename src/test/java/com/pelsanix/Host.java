package com.pelsanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.internal.view.BaseSurfaceHolder;
import com.pelsanix.gl.GlSurfaceView;
import com.pelsanix.wallpaper.Service;
import com.vending.billing.service.StoreBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import javax.microedition.khronos.egl.EGLContext;

/**
 * The host's part that Robolectric lacks, for the start and the tests: Play services and the
 * store on the device, the system's side of a live wallpaper, surfaces and their sizes, and the
 * GPU stand-in's frame count.
 */
final class Host {
	private Host() {
	}

	/** Runs the main looper's due work. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Frames the GPU stand-in swapped onto the holder's surface. */
	static int frames(SurfaceHolder holder) throws Exception {
		final Object egl = EGLContext.getEGL();
		return (Integer) egl.getClass().getMethod("frames", Object.class).invoke(egl, holder);
	}

	/** Waits until the GL thread has stopped drawing onto the holder, and returns its frame count. */
	static int settle(SurfaceHolder holder) throws Exception {
		int last = -1;
		int now = frames(holder);
		while (now != last) {
			Thread.sleep(150);
			idle();
			last = now;
			now = frames(holder);
		}
		return now;
	}

	static void installPlayServices() {
		final PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Puts the store's billing service stand-in behind the intent that Billing.connect binds. */
	static StoreBillingService installStore() {
		final Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
				.setPackage("com.android.vending");
		final ComponentName component = new ComponentName("com.android.vending",
				"com.android.vending.billing.InAppBillingService");
		final StoreBillingService store = new StoreBillingService();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(component);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(component,
				new IntentFilter(bind.getAction()));
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				component, store);
		return store;
	}

	/** The SettingsActivity preview's surface, created with a size, as the window system would. */
	static SurfaceHolder previewSurface(View root, int width, int height) {
		final ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(find(root, GlSurfaceView.class))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, width, height);
		}
		return holder;
	}

	/** The first view of the type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				final T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the main looper until a view of the type is shown under root. */
	static <T extends View> T waitFor(View root, Class<T> type) throws Exception {
		final long end = System.currentTimeMillis() + 10000;
		T found = find(root, type);
		while (found == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
			found = find(root, type);
		}
		return found;
	}

	/** The system's side of a live wallpaper: it binds the service and attaches an engine. */
	static final class Wallpaper {
		final IWallpaperEngine connection;
		final WallpaperService.Engine engine;

		Wallpaper(boolean preview) throws Exception {
			final Service service = Robolectric.buildService(Service.class).create().get();
			final IWallpaperService wallpaperService = IWallpaperService.Stub
					.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
			final IWallpaperEngine[] attached = new IWallpaperEngine[1];
			wallpaperService.attach(new IWallpaperConnection.Stub() {
				@Override
				public void attachEngine(IWallpaperEngine engine, int displayId) {
					attached[0] = engine;
				}

				@Override
				public void engineShown(IWallpaperEngine engine) {
				}

				@Override
				public ParcelFileDescriptor setWallpaper(String name) {
					return null;
				}

				@Override
				public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
				}

				@Override
				public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
				}
			}, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 1080, 1920, new Rect(),
					Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
			idle();
			connection = attached[0];
			engine = ReflectionHelpers.getField(connection, "mEngine");
		}

		SurfaceHolder holder() {
			return engine.getSurfaceHolder();
		}

		/** The surface that Robolectric doesn't make, created with a size. */
		void surface(int width, int height) {
			for (SurfaceHolder.Callback callback : ((BaseSurfaceHolder) holder()).getCallbacks()) {
				callback.surfaceCreated(holder());
				callback.surfaceChanged(holder(), PixelFormat.RGB_565, width, height);
			}
		}

		/**
		 * Shows or hides it, and returns the frames once the GL thread is idle. The engine's own
		 * callback: Robolectric's display never reports a committed state, so WallpaperService
		 * would report every engine hidden.
		 */
		int setVisible(boolean visible) throws Exception {
			engine.onVisibilityChanged(visible);
			return settle(holder());
		}

		/** A tap, and returns the frames once the GL thread is idle. */
		int touch(float x, float y) throws Exception {
			final long now = SystemClock.uptimeMillis();
			connection.dispatchPointer(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			connection.dispatchPointer(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
			idle();
			return settle(holder());
		}

		void destroy() throws Exception {
			connection.destroy();
			idle();
		}
	}
}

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
import android.widget.CheckBox;

import com.android.internal.view.BaseSurfaceHolder;
import com.android.vending.billing.StoreBillingService;
import com.pelsanix.ads.AdHelper;
import com.pelsanix.common.gameservices.Billing;
import com.pelsanix.gl.GlSurfaceView;
import com.pelsanix.settings.Settings;
import com.pelsanix.wallpaper.Service;
import com.pelsanix.wallpaper.SettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLContext;

/**
 * The host's part that Robolectric lacks, for the start and the tests: Play services and the
 * store on the device, the system's side of a live wallpaper, surfaces and their sizes, and the
 * GPU stand-in's frame count.
 */
public final class Host {
	private Host() {
	}

	/** Lets the main looper run for a frame's time. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Frames the GPU stand-in swapped onto the holder's surface. */
	public static int frames(SurfaceHolder holder) throws Exception {
		final Object egl = EGLContext.getEGL();
		return (Integer) egl.getClass().getMethod("frames", Object.class).invoke(egl, holder);
	}

	/** Waits until the GL thread has stopped drawing onto the holder, and returns its frame count. */
	public static int settle(SurfaceHolder holder) throws Exception {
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

	public static void installPlayServices() {
		final PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Puts the store's billing service stand-in behind the intent that Billing.connect binds. */
	public static StoreBillingService installStore() {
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

	/** Tells the holder's callbacks that its surface exists and has a size, as the window system would. */
	private static void createSurface(SurfaceHolder holder, Iterable<SurfaceHolder.Callback> callbacks, int width,
			int height) {
		for (SurfaceHolder.Callback callback : callbacks) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, width, height);
		}
	}

	/** The SettingsActivity preview's surface, created with a size. */
	public static SurfaceHolder previewSurface(View root, int width, int height) {
		final ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(find(root, GlSurfaceView.class))
				.getFakeSurfaceHolder();
		createSurface(holder, holder.getCallbacks(), width, height);
		return holder;
	}

	/** The first view of the type under root, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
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
	public static <T extends View> T waitFor(View root, Class<T> type) throws Exception {
		final long end = System.currentTimeMillis() + 10000;
		T found = find(root, type);
		while (found == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
			found = find(root, type);
		}
		return found;
	}

	private static final List<ActivityController<SettingsActivity>> opened = new ArrayList<>();

	/** Opens the settings screen, gives its preview a surface and waits for the renderer's elements. */
	public static SettingsActivity openSettings() throws Exception {
		final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		opened.add(controller);
		final View root = controller.get().getWindow().getDecorView();
		previewSurface(root, 800, 600);
		waitFor(root, CheckBox.class);
		return controller.get();
	}

	/** Closes every settings screen that openSettings opened. */
	public static void closeSettings() {
		for (ActivityController<SettingsActivity> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
		idle();
	}

	/** Forgets what the app keeps in memory, as a new process would; its files stay. */
	public static void newProcess() {
		for (String field : new String[] { "showAds", "hasPaidItems", "adsBlocked", "adsRemovable", "proUnlocked",
				"locked" }) {
			ReflectionHelpers.setStaticField(Settings.class, field, false);
		}
		ReflectionHelpers.setStaticField(Settings.class, "showPaidPrompt", true);
		ReflectionHelpers.setStaticField(Settings.class, "elements", null);
		ReflectionHelpers.setStaticField(Settings.class, "elementCount", 0);
		ReflectionHelpers.setStaticField(Settings.class, "clickCount", 0);
		((boolean[]) ReflectionHelpers.getStaticField(AdHelper.class, "adShowing"))[0] = false;
		((Map<?, ?>) ReflectionHelpers.getStaticField(Billing.class, "purchaseMap")).clear();
	}

	/** The system's side of a live wallpaper: it binds the service and attaches an engine. */
	public static final class Wallpaper {
		final IWallpaperEngine connection;
		public final WallpaperService.Engine engine;

		public Wallpaper(boolean preview) throws Exception {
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

		public SurfaceHolder holder() {
			return engine.getSurfaceHolder();
		}

		/** The surface that Robolectric doesn't make, created with a size; returns the frames once idle. */
		public int surface(int width, int height) throws Exception {
			createSurface(holder(), Arrays.asList(((BaseSurfaceHolder) holder()).getCallbacks()), width, height);
			return settle(holder());
		}

		/**
		 * Shows or hides it, and returns the frames once the GL thread is idle. The engine's own
		 * callback: Robolectric's display never reports a committed state, so WallpaperService
		 * would report every engine hidden.
		 */
		public int setVisible(boolean visible) throws Exception {
			engine.onVisibilityChanged(visible);
			return settle(holder());
		}

		/** A tap, and returns the frames once the GL thread is idle. */
		public int touch(float x, float y) throws Exception {
			final long now = SystemClock.uptimeMillis();
			connection.dispatchPointer(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			connection.dispatchPointer(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
			idle();
			return settle(holder());
		}

		public void destroy() throws Exception {
			connection.destroy();
			idle();
		}
	}
}

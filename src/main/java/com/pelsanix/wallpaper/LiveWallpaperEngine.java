/*
 * Wallpaper engine that builds a NativeGlRenderer in onCreate and forwards touches, visibility and
 * teardown to it. Every later callback relies on onCreate having run first.
 */
package com.pelsanix.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.pelsanix.gl.NativeGlRenderer;

final class LiveWallpaperEngine extends WallpaperService.Engine {
	final Service service;
	NativeGlRenderer renderer = null;

	LiveWallpaperEngine(final Service service) {
		// Engine is an inner class of WallpaperService, so this qualified super call binds the
		// engine to the given service.
		service.super();
		this.service = service;
	}

	@Override
	public void onCreate(final SurfaceHolder surfaceHolder) {
		renderer = new NativeGlRenderer(service, isPreview(), surfaceHolder, 1.0f);
		setTouchEventsEnabled(true);
	}

	@Override
	public void onDestroy() {
		renderer.destroy();
	}

	@Override
	public void onTouchEvent(final MotionEvent motionEvent) {
		renderer.handleTouch(motionEvent);
	}

	@Override
	public void onVisibilityChanged(final boolean visible) {
		renderer.setResumed(visible);
	}
}

/*
 * Live wallpaper service that creates a new LiveWallpaperEngine for each engine request.
 */
package com.pelsanix.wallpaper;

import android.service.wallpaper.WallpaperService;

public final class Service extends WallpaperService {
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new LiveWallpaperEngine(this);
	}
}

/*
 * Wallpaper service that answers each engine request with a new LiveWallpaperEngine built with
 * this service.
 */
package com.fentalix.common.main;

import android.service.wallpaper.WallpaperService;

public final class LiveWallpaper extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine(this, this);
	}
}

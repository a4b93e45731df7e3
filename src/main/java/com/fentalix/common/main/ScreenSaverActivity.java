/*
 * Builds the screensaver layers, refreshes the wallpaper view and queues ScreenSaverRunnable on
 * it; startScreenSaver and onDestroy set and clear the application's showing flag.
 */
package com.fentalix.common.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fentalix.common.home.TimeWidget;
import com.fentalix.common.home.WallpaperView;

/** The screensaver: the wallpaper view with its widgets, and the time and date over it. */
public final class ScreenSaverActivity extends Activity {
	private WallpaperView wallpaperView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wallpaperView = new WallpaperView(this);
		wallpaperView.refresh(this);
		FrameLayout root = new FrameLayout(this);
		root.addView(wallpaperView);
		root.addView(new TimeWidget(this));
		setContentView(root);
		// Posting to the view queues the runnable until the view is attached, so it runs after the
		// layout above is in place.
		wallpaperView.post(new ScreenSaverRunnable(this));
	}

	final void startScreenSaver() {
		((ScreenSaverApplication) getApplication()).showing = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ScreenSaverApplication) getApplication()).showing = false;
		// Frees what the wallpaper view holds once the activity is gone.
		wallpaperView.release();
	}
}

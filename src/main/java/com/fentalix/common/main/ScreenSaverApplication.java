/*
 * Application that registers one receiver for both screen off and screen on when the process
 * starts, and keeps the showing flag that ScreenSaverActivity sets and clears.
 */
package com.fentalix.common.main;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

/** Listens for the screen going off, when the screensaver is to be shown. */
public final class ScreenSaverApplication extends Application {
	/** Whether a ScreenSaverActivity is showing. */
	boolean showing;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(new ScreenOffReceiver(this), filter);
	}

	/**
	 * Static accessor for package code that holds the application object.
	 */
	static boolean isScreenSaverShowing(ScreenSaverApplication application) {
		return application.showing;
	}
}

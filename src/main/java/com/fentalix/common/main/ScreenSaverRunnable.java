/*
 * Wraps ScreenSaverActivity.startScreenSaver in a Runnable so it can be posted and run later.
 */
package com.fentalix.common.main;

final class ScreenSaverRunnable implements Runnable {
	private ScreenSaverActivity activity;

	ScreenSaverRunnable(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startScreenSaver();
	}
}

/*
 * Reports whether the device is interactive, that is whether the screen is on, through the
 * PowerManager service; each getInstance call makes a new helper.
 */
package com.fentalix.common.keyguard;

import android.content.Context;
import android.os.PowerManager;

public final class ScreenStatusHelper {
	private final PowerManager powerManager;

	private ScreenStatusHelper(Context context) {
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}

	public static ScreenStatusHelper getInstance(Context context) {
		return new ScreenStatusHelper(context);
	}

	public boolean isScreenOn() {
		return powerManager.isInteractive();
	}
}

/*
 * Static entry points for screensaver state: preference access, whether this package's live
 * wallpaper is set, and turning the system keyguard off and on through KeyguardCropUtils.
 */
package com.fentalix.screensaver.control;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

import com.fentalix.common.keyguard.KeyguardCropUtils;

public final class ScreensaverManager {
	public static PreferenceHelper getSettings(Context context) {
		return PreferenceHelper.getInstance(context);
	}

	/** True when the current live wallpaper is this package's. */
	public static boolean isWallpaperActive(Context context) {
		WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
		// A static wallpaper gives null info, which counts as inactive.
		return info != null && context.getPackageName().equals(info.getPackageName());
	}

	/** The screensaver replaces the system keyguard while it is on. */
	public static void startScreensaver(Context context) {
		KeyguardCropUtils.getInstance(context).disableKeyguard();
	}

	public static void stopScreensaver(Context context) {
		KeyguardCropUtils.getInstance(context).reenableKeyguard();
	}
}

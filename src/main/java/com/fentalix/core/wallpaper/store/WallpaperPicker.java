/*
 * Counts the chosen wallpapers by reading the stored string set; an unset key counts as 0 because
 * of the empty default.
 */
package com.fentalix.core.wallpaper.store;

import android.content.Context;

import com.fentalix.screensaver.control.PreferenceHelper;

public final class WallpaperPicker {
	/** How many wallpapers are chosen in the string set stored under key. */
	public static int getSelectedCount(Context context, String key) {
		return PreferenceHelper.getInstance(context).getStringSet(key).size();
	}
}

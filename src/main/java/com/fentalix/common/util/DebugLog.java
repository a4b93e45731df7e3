/*
 * Debug-only logging that stays silent when BuildConfig.DEBUG is false.
 */
package com.fentalix.common.util;

import android.util.Log;

import com.fentalix.livewallpaper.mhww.BuildConfig;

public final class DebugLog {
	/** Logs only in debug builds; the tag is the caller or its name. */
	public static void log(Object tag, String msg) {
		// A null tag is logged as "null".
		if (BuildConfig.DEBUG)
			Log.d(String.valueOf(tag), msg);
	}
}

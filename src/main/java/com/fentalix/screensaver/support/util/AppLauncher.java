/*
 * Starts the launcher activity of another installed package.
 */
package com.fentalix.screensaver.support.util;

import android.content.Context;
import android.content.Intent;

public final class AppLauncher {
	/** Starts the package's launch activity in a new task; nothing when it has none. */
	public static void launch(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// The context may not be an Activity, and starting an activity from a non-Activity
			// context needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}

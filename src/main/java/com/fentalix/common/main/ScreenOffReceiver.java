package com.fentalix.common.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.common.util.DebugLog;
import com.fentalix.screensaver.control.PreferenceHelper;

final class ScreenOffReceiver extends BroadcastReceiver {
	private ScreenSaverApplication application;

	ScreenOffReceiver(ScreenSaverApplication application) {
		this.application = application;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Starts the screen saver on screen-off only when screen_switcher is on and the
		// screen saver is not already showing.
		if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
			DebugLog.log(this, "onReceive()   " + this);
			if (PreferenceHelper.getInstance(context).getBoolean("screen_switcher")
					&& !ScreenSaverApplication.isScreenSaverShowing(application)) {
				// start the screen saver from the application context
				Context appContext = application;
				Intent screenSaverIntent = new Intent();
				// NEW_TASK is required because the activity is started from a non-activity
				// context.
				screenSaverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				screenSaverIntent.setClass(appContext, ScreenSaverActivity.class);
				screenSaverIntent.putExtra("screen.saver.tag", 0);
				appContext.startActivity(screenSaverIntent);
			}
		}
		// SCREEN_ON is only logged.
		if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
			DebugLog.log(this, "onReceive()   " + this);
		}
	}
}

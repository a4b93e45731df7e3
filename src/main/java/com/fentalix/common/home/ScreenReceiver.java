/*
 * Broadcast receiver that acts only on the screen turning on, by invalidating the view it was
 * built with.
 */
package com.fentalix.common.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** On SCREEN_ON it invalidates the view, whose next draw restarts the redraw loop. */
final class ScreenReceiver extends BroadcastReceiver {
	private View view;

	ScreenReceiver(View view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any other action, such as SCREEN_OFF, is ignored.
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
			view.invalidate();
	}
}

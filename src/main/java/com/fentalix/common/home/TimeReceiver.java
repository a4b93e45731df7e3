/*
 * Refreshes a TimeWidget when the screen turns on, and on each minute tick but only while the
 * screen is on, so no text updates happen while the screen is dark.
 */
package com.fentalix.common.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.common.keyguard.ScreenStatusHelper;

final class TimeReceiver extends BroadcastReceiver {

	private TimeWidget widget;
	TimeReceiver(TimeWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// SCREEN_ON alone triggers an update, because ticks that arrived while the screen was off
		// were ignored and the shown time may be stale.
		if ((action.equals("android.intent.action.SCREEN_ON"))
				|| ((ScreenStatusHelper.getInstance(this.widget.getContext()).isScreenOn()) && (action
						.equals("android.intent.action.TIME_TICK"))))
			this.widget.updateTime();
	}
}

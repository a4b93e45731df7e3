/*
 * Reloads the engine's background layer when the "action_define_bg_change" broadcast arrives, but
 * only while the engine is visible.
 */
package com.fentalix.common.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.common.util.DebugLog;

final class BgChangeReceiver extends BroadcastReceiver {
	private LiveWallpaperEngine engine;

	BgChangeReceiver(LiveWallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A hidden engine skips the reload here, because updateConfigs reloads the background
		// anyway on the next visibility gain.
		if (intent.getAction().equals("action_define_bg_change")
				&& this.engine.visible) {
			this.engine.backgroundLayer.reload(context);
			DebugLog.log("", "updateConfig()");
		}
	}
}

/*
 * Click handler for the use-wallpaper row: it sets action code 1 on the settings view and requests
 * an ad, passing that view as the AdCallback.
 */
package com.fentalix.common.home;

import android.content.Context;
import android.view.View;

import com.fentalix.ad.wrapper.AdCallback;
import com.fentalix.ad.wrapper.wanpu.AdManager;

final class WallpaperClickListener implements View.OnClickListener {
	WallpaperClickListener(SettingsView settingsView, Context context) {
		this.settingsView = settingsView;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		// Setting 1 before the request makes a later performAction on the view take the wallpaper
		// branch instead of the screensaver one.
		this.settingsView.pendingAction = 1;
		AdManager.getInstance(context).requestAd(
				context,
				"BoBoAdParams",
				context.getPackageName(),
				0,
				(AdCallback) this.settingsView.contentLayout);
	}

	private final Context context;

	private SettingsView settingsView;

}

/*
 * Click handler for the screensaver menu row: it records action code 2 on the settings view, then
 * requests an ad with that view as the callback.
 */
package com.fentalix.common.home;

import android.content.Context;
import android.view.View;

import com.fentalix.ad.wrapper.AdCallback;
import com.fentalix.ad.wrapper.wanpu.AdManager;

final class ScreensaverClickListener implements View.OnClickListener {
	ScreensaverClickListener(SettingsView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public final void onClick(View clicked) {
		// The code must be set before the request, so that performAction, when called on the view,
		// takes the screensaver branch.
		this.view.pendingAction = 2;
		AdManager.getInstance(context).requestAd(
				context,
				"BoBoAdParams",
				context.getPackageName(),
				0,
				(AdCallback) this.view.contentLayout);
	}

	private final Context context;
	private SettingsView view;
}

/*
 * Opens the live wallpaper settings screen when the panel's settings control is clicked, starting
 * the activity from the context given at construction.
 */
package com.fentalix.common.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentalix.screensaver.settings.SettingsLivewallpaperActivity;

final class PanelSettingsClickListener implements View.OnClickListener {
	PanelSettingsClickListener(SettingsView settingsView, Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		// The intent has no FLAG_ACTIVITY_NEW_TASK, so the context given to the constructor must
		// be an Activity.
		Intent intent = new Intent();
		intent.setClass(this.context, SettingsLivewallpaperActivity.class);
		this.context.startActivity(intent);
	}

	/**
	 * Used both as the Intent's package context and to start the activity.
	 */
	private final Context context;
	private SettingsView settingsView;
}

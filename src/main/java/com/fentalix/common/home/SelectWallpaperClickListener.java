/*
 * Click handler for the select-background row, which starts WallPaperSelectActivity through an
 * explicit intent built from the context given at construction.
 */
package com.fentalix.common.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentalix.common.main.WallPaperSelectActivity;

final class SelectWallpaperClickListener implements View.OnClickListener {
	SelectWallpaperClickListener(SettingsView settingsView, Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		// setClass names the target activity by class, so no intent filter or action string is
		// needed to reach it.
		intent.setClass(this.context, WallPaperSelectActivity.class);
		this.context.startActivity(intent);
	}

	private final Context context;

	private SettingsView settingsView;
}

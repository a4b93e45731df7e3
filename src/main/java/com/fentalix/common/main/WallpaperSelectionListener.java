/*
 * Turns a spinner choice into a crop aspect-ratio setting and stores the chosen position in the
 * screensaver settings.
 */
package com.fentalix.common.main;

import android.view.View;
import android.widget.AdapterView;

import com.fentalix.core.config.AppConfig;
import com.fentalix.common.keyguard.CropConfig;
import com.fentalix.screensaver.control.ScreensaverManager;

final class WallpaperSelectionListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	private WallPaperSelectActivity activity;

	WallpaperSelectionListener(WallPaperSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent,
			View view, int position, long id) {
		// Position indexes AppConfig.ASPECT_RATIOS, and the value is unboxed to int.
		int ratio = AppConfig.ASPECT_RATIOS[position];
		// A zero entry calls ratio().apply() with no argument; any other value is passed to
		// ratio(int).
		if (ratio == 0) {
			CropConfig.create(activity.context, null).ratio().apply();
		} else {
			CropConfig.create(activity.context, null).ratio()
					.ratio(AppConfig.ASPECT_RATIOS[position].intValue());
		}
		// The list position is stored, not the ratio value, under this key.
		ScreensaverManager.getSettings(activity.context).putInt(
				"user_bg_selection_changetime", position);
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		// With nothing selected, the spinner is set visible.
		parent.setVisibility(View.VISIBLE);
	}
}

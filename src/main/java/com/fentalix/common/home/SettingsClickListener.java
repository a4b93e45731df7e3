/*
 * Click handler for the settings row that starts SettingsLivewallpaperActivity from the menu's
 * context, with no extras and no ad request.
 */
package com.fentalix.common.home;

import android.content.Intent;
import android.view.View;

import com.fentalix.screensaver.settings.SettingsLivewallpaperActivity;

final class SettingsClickListener implements View.OnClickListener {
	private LeftMenuView menu;

	SettingsClickListener(LeftMenuView leftMenu) {
		menu = leftMenu;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.menu.getContext(), SettingsLivewallpaperActivity.class);
		this.menu.getContext().startActivity(intent);
	}

}

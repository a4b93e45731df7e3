/*
 * Click handler for the use-wallpaper row that stores action 1 in the menu, then requests an ad
 * passing the menu as callback, so that performAction checks the wallpaper selection.
 */
package com.fentalix.common.home;

import android.view.View;

import com.fentalix.ad.wrapper.AdCallback;
import com.fentalix.ad.wrapper.wanpu.AdManager;

final class UseWallpaperClickListener implements View.OnClickListener {
	private LeftMenuView menu;

	UseWallpaperClickListener(LeftMenuView leftMenu) {
		menu = leftMenu;
	}

	@Override
	public final void onClick(View view) {
		AdCallback adCallback = (AdCallback) menu.contentLayout;
		// Set before requestAd because performAction branches on this value.
		menu.pendingAction = 1;
		AdManager.getInstance(menu.getContext()).requestAd(menu.getContext(),
				"BoBoAdParams",
				menu.getContext().getPackageName() , 0,adCallback);
	}
}

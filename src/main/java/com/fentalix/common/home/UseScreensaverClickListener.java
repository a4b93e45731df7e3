/*
 * Click handler for the screensaver row that stores action 2 in the menu, then requests an ad
 * passing the menu as callback, so that performAction toggles the screensaver.
 */
package com.fentalix.common.home;

import android.view.View;

import com.fentalix.ad.wrapper.AdCallback;
import com.fentalix.ad.wrapper.wanpu.AdManager;

final class UseScreensaverClickListener implements View.OnClickListener {
	private LeftMenuView menu;

	UseScreensaverClickListener(LeftMenuView leftMenu) {
		menu = leftMenu;
	}

	@Override
	public final void onClick(View view) {
		AdCallback adCallback = (AdCallback) menu.contentLayout;
		// Set before requestAd because performAction branches on this value.
		menu.pendingAction = 2;
		AdManager.getInstance(menu.getContext()).requestAd(menu.getContext(),
					"BoBoAdParams",
					menu.getContext().getPackageName()
					, 0,adCallback);
		
	}

}

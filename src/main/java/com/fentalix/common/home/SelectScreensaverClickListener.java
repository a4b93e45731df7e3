/*
 * Click handler for the select-screensaver row that starts WallPaperSelectActivity from the menu's
 * context, with no extras and no ad request.
 */
package com.fentalix.common.home;

import android.content.Intent;
import android.view.View;

import com.fentalix.common.main.WallPaperSelectActivity;

final class SelectScreensaverClickListener implements View.OnClickListener {
	private LeftMenuView menu;

	SelectScreensaverClickListener(LeftMenuView leftMenu) {
		menu = leftMenu;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(menu.getContext(), WallPaperSelectActivity.class);
		this.menu.getContext().startActivity(intent);
	}

}

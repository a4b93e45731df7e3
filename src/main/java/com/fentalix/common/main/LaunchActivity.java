/*
 * Entry activity that starts the update check, passing itself and the name of finishLaunch, and
 * whose finishLaunch lays out the left menu and the settings menu as equal halves.
 */
package com.fentalix.common.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fentalix.common.home.LeftMenuView;
import com.fentalix.common.home.SettingsView;

/** The launcher's entry: checks for an update, then shows the two menus side by side. */
public final class LaunchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new LaunchUpdateTask(this, this, getPackageName(), "finishLaunch", "发现新版本", "是否现在更新？").start();
	}

	final void finishLaunch() {
		LinearLayout main = new LinearLayout(this);
		// Width 0 with weight 1 on both children splits the row evenly, for example 540 px each on
		// a 1080 px screen.
		main.addView(new LeftMenuView(this), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		main.addView(new SettingsView(this), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		setContentView(main);
	}
}

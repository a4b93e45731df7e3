/*
 * Settings screen with two rows that open the pattern and password setup screens. Each row's "key"
 * extra tells that screen which preference to fill, and these are the same keys the menu tests
 * expect.
 */
package com.fentalix.screensaver.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentalix.common.util.ResourceUtils;

/** Settings: the rows that open the unlock pattern and unlock password screens. */
public final class SettingsLivewallpaperActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "layout_settings"));
		findViewById(ResourceUtils.getViewId(this, "set_pattern")).setOnClickListener(
				view -> startActivity(new Intent(this, LockPatternSetActivity.class).putExtra("key", "lock_pattern")));
		findViewById(ResourceUtils.getViewId(this, "set_password")).setOnClickListener(
				view -> startActivity(new Intent(this, LockPasswordSetActivity.class).putExtra("key", "lock_password")));
	}
}

/*
 * Saves the typed password as a string under the key the caller passed in the "key" extra, then
 * closes; an empty field shows a toast and keeps the screen open.
 */
package com.fentalix.screensaver.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.fentalix.common.util.ResourceUtils;
import com.fentalix.screensaver.control.PreferenceHelper;

/** A password field; the password is stored under the "key" extra. */
public final class LockPasswordSetActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "layout_lock_password"));
		EditText password = (EditText) findViewById(ResourceUtils.getViewId(this, "password"));
		findViewById(ResourceUtils.getViewId(this, "save")).setOnClickListener(view -> {
			String text = password.getText().toString();
			if (text.isEmpty()) {
				Toast.makeText(this, "请先设置解锁密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// The settings screen passes "lock_password" as this key.
			PreferenceHelper.getInstance(this).putString(getIntent().getStringExtra("key"), text);
			finish();
		});
	}
}

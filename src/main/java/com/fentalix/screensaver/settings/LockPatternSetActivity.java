/*
 * Builds nine buttons in code and adds each tapped digit to a shared StringBuilder shown in a text
 * view; clear resets it and save stores it.
 */
package com.fentalix.screensaver.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.common.util.ResourceUtils;
import com.fentalix.screensaver.control.PreferenceHelper;

/** Nine numbered buttons; the order they are tapped in is the pattern, stored under the "key" extra. */
public final class LockPatternSetActivity extends Activity {
	private final StringBuilder pattern = new StringBuilder();
	private TextView patternText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "layout_lock_pattern"));
		patternText = (TextView) findViewById(ResourceUtils.getViewId(this, "pattern_text"));
		ViewGroup grid = (ViewGroup) findViewById(ResourceUtils.getViewId(this, "pattern_grid"));
		for (int i = 1; i <= 9; i++) {
			Button button = new Button(this);
			// Each lambda captures its own digit string, so button 3 always appends "3".
			String digit = Integer.toString(i);
			button.setText(digit);
			button.setOnClickListener(view -> {
				// Repeats are allowed: tapping 1, 1, 3 gives "113".
				pattern.append(digit);
				patternText.setText(pattern);
			});
			grid.addView(button);
		}
		findViewById(ResourceUtils.getViewId(this, "clear")).setOnClickListener(view -> {
			pattern.setLength(0);
			patternText.setText(pattern);
		});
		findViewById(ResourceUtils.getViewId(this, "save")).setOnClickListener(view -> {
			// An empty pattern is refused with a toast and the screen stays open.
			if (pattern.length() == 0) {
				Toast.makeText(this, "请先设置解锁图案", Toast.LENGTH_SHORT).show();
				return;
			}
			// Stored under the caller's "key" extra, which is "lock_pattern" from the settings
			// screen.
			PreferenceHelper.getInstance(this).putString(getIntent().getStringExtra("key"), pattern.toString());
			finish();
		});
	}
}

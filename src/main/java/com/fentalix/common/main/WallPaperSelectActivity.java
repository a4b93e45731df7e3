/*
 * Screen for the user's own picture. It restores the checkbox and the ratio spinner from
 * preferences, wires listeners that reach back through the package-private fields, and redraws the
 * cropped picture on each resume. saveSelection keeps the "use my picture" flag and the wallpaper
 * set in step by adding or removing the background name together with the boolean.
 */
package com.fentalix.common.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.fentalix.common.keyguard.CropConfig;
import com.fentalix.common.keyguard.KeyguardCropUtils;
import com.fentalix.common.util.Constants;
import com.fentalix.common.util.ResourceUtils;
import com.fentalix.core.wallpaper.store.AppPaths;
import com.fentalix.screensaver.control.PreferenceHelper;
import com.fentalix.screensaver.support.util.WallpaperLoader;

import java.util.Set;

/** The user's picture with "use my picture", the crop ratio and the way to the crop screen. */
public final class WallPaperSelectActivity extends Activity {
	/**
	 * Package-private so the listeners built with this activity can read them.
	 */
	Context context;
	CheckBox checkBox;
	View selectionView;

	private View find(String name) {
		return findViewById(ResourceUtils.getViewId(this, name));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceUtils.getLayoutId(this, "layout_wallpaper_select"));
		PreferenceHelper prefs = PreferenceHelper.getInstance(this);
		selectionView = find("selection");
		checkBox = (CheckBox) find("use_picture");
		checkBox.setChecked(prefs.getBoolean("user_screen_bg"));
		selectionView.setOnClickListener(new ToggleCheckClickListener(this));
		Spinner ratios = (Spinner) find("ratio");
		// The stored position indexes the spinner's entries; a missing key gives 0, the first
		// entry.
		ratios.setSelection(prefs.getInt("user_bg_selection_changetime"));
		ratios.setOnItemSelectedListener(new WallpaperSelectionListener(this));
		find("crop").setOnClickListener(new PicturesCropClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return, so a crop made on the crop screen appears here without extra
		// wiring.
		if (CropConfig.storageAvailable)
			((ImageView) find("picture")).setImageBitmap(
					WallpaperLoader.decodeFile(KeyguardCropUtils.getCropOutputFile().getPath()));
	}

	/** Stores the box's state and the chosen set, and tells the wallpaper to reload. */
	static void saveSelection(WallPaperSelectActivity activity, View view) {
		boolean checked = activity.checkBox.isChecked();
		PreferenceHelper prefs = PreferenceHelper.getInstance(activity);
		prefs.putBoolean("user_screen_bg", checked);
		// A copy of the stored set, so it can be changed but must be written back below. Adding a
		// name already present, or removing one that is absent, leaves it as it was.
		Set<String> chosen = prefs.getStringSet(Constants.selectionKey);
		if (checked)
			chosen.add(AppPaths.backgroundName);
		else
			chosen.remove(AppPaths.backgroundName);
		prefs.putStringSet(Constants.selectionKey, chosen);
		// Sent after both writes, so anything that reloads on it reads the new values.
		activity.sendBroadcast(new Intent("action_define_bg_change"));
	}
}

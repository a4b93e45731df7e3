/*
 * Builds a settings panel of four menu rows inside an inflated layout and carries out the
 * wallpaper and screensaver toggles. The two toggle rows don't act directly: their listeners store
 * a code in pendingAction and pass this view, as AdCallback, to an ad request. performAction then
 * reads that code. For the screensaver it first checks that a pattern or password exists when a
 * lock is configured, and then it flips the stored preference. The two refresh methods rewrite row
 * labels from current state and share the stateLabel field.
 */
package com.fentalix.common.home;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.ad.wrapper.AdCallback;
import com.fentalix.common.util.Constants;
import com.fentalix.common.util.ResourceUtils;
import com.fentalix.core.config.AppConfig;
import com.fentalix.core.wallpaper.store.WallpaperPicker;
import com.fentalix.screensaver.control.PreferenceHelper;
import com.fentalix.screensaver.control.ScreensaverManager;
import com.fentalix.screensaver.settings.LockPasswordSetActivity;
import com.fentalix.screensaver.settings.LockPatternSetActivity;
import com.fentalix.screensaver.support.util.AppLauncher;
import com.fentalix.ui.menu.MenuItemView;

import java.io.IOException;

public final class SettingsView extends RelativeLayout implements AdCallback {
	/**
	 * Label of the row refreshed last; refreshScreensaverLabel and refreshWallpaperLabel both
	 * reassign it, and it is null until one of them runs.
	 */
	private TextView stateLabel;
	private MenuItemView screensaverItem = null;
	private MenuItemView wallpaperItem = null;

	public SettingsView(Context context) {
		super(context);
		// With attachToRoot true, inflate returns the root itself, so contentLayout is this
		// SettingsView; the click listeners rely on that when they cast it to AdCallback.
		this.contentLayout = ((RelativeLayout) LayoutInflater.from(context).inflate(
				ResourceUtils.getLayoutId(context, "layout_module_main_right"), this, true));

		LinearLayout wallpaperRow = (LinearLayout) findViewById(ResourceUtils.getViewId(context,
				"setting_and_use_wallpaper"));
		this.wallpaperItem = new MenuItemView(context, ResourceUtils.getDrawableId(context,
				"settings_right_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_right_menu_use"), ResourceUtils.getStringId(
						context, "use_wallpaper_id"), ResourceUtils.getStringId(context,
						"use_wallpaper"), 0);
		// The label is the item's child looked
		// up with id 0.
		this.wallpaperItem.setId(ResourceUtils.getStringId(context, "use_wallpaper_layout_id"));
		((TextView) this.wallpaperItem.findViewById(0)).setTextColor(Color.BLACK);
		this.wallpaperItem.setClickable(true);
		MenuItemView wallpaperMenu = this.wallpaperItem;
		wallpaperMenu
				.setOnClickListener(new WallpaperClickListener(this, context));
		// The item is appended to a row container taken from the inflated layout, so each row id
		// looked up here must exist in that layout resource.
		wallpaperRow.addView(this.wallpaperItem);

		LinearLayout screensaverRow = (LinearLayout) findViewById(ResourceUtils.getViewId(context,
				"setting_and_use_screensaver"));
		this.screensaverItem = new MenuItemView(context, ResourceUtils.getDrawableId(context,
				"settings_right_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_right_menu_use"), ResourceUtils.getStringId(
						context, "use_screensaver_id"), ResourceUtils.getStringId(context,
						"use_screensaver"), 0);
		// This must come before stateLabel is coloured below, because this call is what assigns
		// stateLabel; it also sets the first text from the screen_switcher preference.
		refreshScreensaverLabel(context);
		this.screensaverItem.setId(ResourceUtils.getStringId(context, "use_screensaver_layout_id"));
		this.stateLabel.setTextColor(Color.BLACK);
		this.screensaverItem.setClickable(true);
		MenuItemView screensaverMenu = this.screensaverItem;
		screensaverMenu.setOnClickListener(new ScreensaverClickListener(this, context));
		screensaverRow.addView(this.screensaverItem);

		// The select row opens its screen directly on click, with no ad request and no
		// pendingAction code.
		LinearLayout selectRow = (LinearLayout) findViewById(ResourceUtils.getViewId(context,
				"setting_and_select_screensaver"));
		MenuItemView selectItem = new MenuItemView(context, ResourceUtils.getDrawableId(context,
				"settings_right_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_right_menu_use"), ResourceUtils.getStringId(
						context, "select_screensaver_id"), ResourceUtils.getStringId(context,
						"select_background"), 0);
		selectItem.setId(ResourceUtils.getStringId(context, "select_screensaver_layout_id"));
		((TextView) selectItem.findViewById(0)).setTextColor(Color.BLACK);
		selectItem.setClickable(true);
		selectItem
				.setOnClickListener(new SelectWallpaperClickListener(this, context));
		selectRow.addView(selectItem);

		LinearLayout settingRow = (LinearLayout) findViewById(ResourceUtils.getViewId(context,
				"setting_and_setting"));
		MenuItemView settingItem = new MenuItemView(context, ResourceUtils.getDrawableId(context,
				"settings_right_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_right_menu_use"), ResourceUtils.getStringId(
						context, "setting_id"), ResourceUtils.getStringId(context, "setting"), 0);
		settingItem.setId(ResourceUtils.getStringId(context, "setting_layout_id"));
		((TextView) settingItem.findViewById(0)).setTextColor(Color.BLACK);
		settingItem.setClickable(true);
		settingItem
				.setOnClickListener(new PanelSettingsClickListener(this, context));
		settingRow.addView(settingItem);
	}

	/** Returns false and opens the matching setup screen when the configured lock has no pattern or password yet. */
	private static boolean isLockReady(Context context) {
		boolean ready = true;
		// When patternLock is set, only the pattern is checked; passwordLock is looked at only
		// otherwise, and with noLock neither is checked and the result stays true.
		if (!AppConfig.noLock) {
			if (AppConfig.patternLock) {
				if ("".equals(PreferenceHelper.getInstance(context).getString("lock_pattern"))) {
					Intent intent = new Intent();
					intent.setClass(context, LockPatternSetActivity.class);
					intent.putExtra("key", "lock_pattern");
					context.startActivity(intent);
					Toast.makeText(context, "请先设置解锁图案", Toast.LENGTH_SHORT).show();
					ready = false;
				}
			}

			else if ((AppConfig.passwordLock)
					&& ("".equals(PreferenceHelper.getInstance(context).getString("lock_password")))) {
				Intent intent = new Intent();
				intent.setClass(context, LockPasswordSetActivity.class);
				intent.putExtra("key", "lock_password");
				context.startActivity(intent);
				Toast.makeText(context, "请先设置解锁密码", Toast.LENGTH_SHORT).show();
				ready = false;
			}
		}
		return ready;
	}

	@Override
	public final void clear() {
	}

	// 1 = toggle wallpaper, 2 = toggle screensaver; set by the click listeners
	int pendingAction = 0;
	RelativeLayout contentLayout;

	@Override
	public final void performAction() {
		// Any pendingAction value other than 1 or 2 does nothing, and the value is not reset
		// afterwards, so a second call repeats the same toggle.
		Context context = getContext();
		if (pendingAction == 1) {
			if (ScreensaverManager.isWallpaperActive(context)) {
				// WallpaperManager.clear resets the system wallpaper to its default; the
				// IOException it may throw is only printed, and the label is re-read either way.
				WallpaperManager wallpaperManager = (WallpaperManager) context
						.getSystemService("wallpaper");
				try {
					wallpaperManager.clear();
				} catch (IOException e) {
					e.printStackTrace();
				}
				refreshWallpaperLabel(context);
			} else {
				// The count of wallpapers chosen under Constants.selectionKey decides the branch.
				// With 0, only a hint is shown. With 3, a toast reports three and the live
				// wallpaper picker is launched by package name.
				int count = WallpaperPicker.getSelectedCount(context, Constants.selectionKey);
				if (count == 0)
					Toast.makeText(context,
							ResourceUtils.getStringId(context, "nochoose_wallpaper"), Toast.LENGTH_SHORT).show();
				else {
					Toast.makeText(context, "选择了" + count + "张壁纸", Toast.LENGTH_SHORT).show();
					AppLauncher.launch(context, "com.android.wallpaper.livepicker");
				}
				refreshWallpaperLabel(context);
			}
		} else if (pendingAction == 2) {
			// canSwitch repeats the isLockReady check inline: 0 means a setup screen was opened
			// and the toggle is skipped, 1 allows it. For example, with noLock false, patternLock
			// true and no stored pattern, it is 0 and the screensaver state stays unchanged.
			int canSwitch;
			if (!AppConfig.noLock) {
				if (AppConfig.patternLock) {
					if ("".equals(PreferenceHelper.getInstance(context).getString("lock_pattern"))) {
						Intent intent = new Intent();
						intent.setClass(context, LockPatternSetActivity.class);
						intent.putExtra("key", "lock_pattern");
						context.startActivity(intent);
						Toast.makeText(context, "请先设置解锁图案", Toast.LENGTH_SHORT).show();
						canSwitch = 0;
					} else {
						canSwitch = 1;
					}
				} else if ((AppConfig.passwordLock)
						&& ("".equals(PreferenceHelper.getInstance(context).getString("lock_password")))) {
					Intent intent = new Intent();
					intent.setClass(context, LockPasswordSetActivity.class);
					intent.putExtra("key", "lock_password");
					context.startActivity(intent);
					Toast.makeText(context, "请先设置解锁密码", Toast.LENGTH_SHORT).show();
					canSwitch = 0;
				} else {
					canSwitch = 1;
				}
			} else {
				canSwitch = 1;
			}

			if (canSwitch != 0)
				if (PreferenceHelper.getInstance(context).getBoolean("screen_switcher")) {
					ScreensaverManager.stopScreensaver(context);
					PreferenceHelper.getInstance(context).putBoolean("screen_switcher", false);
					refreshScreensaverLabel(context);
				} else {
					ScreensaverManager.startScreensaver(context);
					PreferenceHelper.getInstance(context).putBoolean("screen_switcher", true);
					refreshScreensaverLabel(context);
				}
		}

	}

	/**
	 * This does the same row-by-row construction as the constructor; each call appends another
	 * item to every row and replaces the wallpaperItem and screensaverItem fields.
	 */
	private void buildItems(Context context) {

		LinearLayout wallpaperRow = (LinearLayout) findViewById(ResourceUtils.getViewId(context,
				"setting_and_use_wallpaper"));
		wallpaperItem = new MenuItemView(context, ResourceUtils.getDrawableId(context,
				"settings_right_menu_no_use"), ResourceUtils.getDrawableId(context,
				"settings_right_menu_use"), ResourceUtils.getStringId(context,
				"use_wallpaper_id"),
				ResourceUtils.getStringId(context, "use_wallpaper"), 0);
		wallpaperItem.setId(ResourceUtils.getStringId(context, "use_wallpaper_layout_id"));
		((TextView) wallpaperItem.findViewById(0)).setTextColor(Color.BLACK);
		wallpaperItem.setClickable(true);
		MenuItemView wallpaperMenu = wallpaperItem;
		wallpaperMenu.setOnClickListener(new WallpaperClickListener(this, context));
		wallpaperRow.addView(wallpaperItem);

		LinearLayout screensaverRow = (LinearLayout) findViewById(ResourceUtils.getViewId(context,
				"setting_and_use_screensaver"));
		screensaverItem = new MenuItemView(context, ResourceUtils.getDrawableId(context,
				"settings_right_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_right_menu_use"),
				ResourceUtils.getStringId(context, "use_screensaver_id"), ResourceUtils.getStringId(context,
						"use_screensaver"), 0);
		// This again runs ahead of the stateLabel use below, since it is the call that sets
		// stateLabel.
		refreshScreensaverLabel(context);
		screensaverItem.setId(ResourceUtils.getStringId(context, "use_screensaver_layout_id"));
		stateLabel.setTextColor(Color.BLACK);
		screensaverItem.setClickable(true);
		MenuItemView screensaverMenu = screensaverItem;
		screensaverMenu
				.setOnClickListener(new ScreensaverClickListener(this, context));
		screensaverRow.addView(screensaverItem);

		LinearLayout selectRow = (LinearLayout) findViewById(ResourceUtils.getViewId(context,
				"setting_and_select_screensaver"));
		MenuItemView selectItem = new MenuItemView(context, ResourceUtils.getDrawableId(context,
				"settings_right_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_right_menu_use"),
				ResourceUtils.getStringId(context, "select_screensaver_id"), ResourceUtils.getStringId(context,
						"select_background"), 0);
		selectItem.setId(ResourceUtils.getStringId(context, "select_screensaver_layout_id"));
		((TextView) selectItem.findViewById(0)).setTextColor(Color.BLACK);
		selectItem.setClickable(true);
		selectItem.setOnClickListener(new SelectWallpaperClickListener(this, context));
		selectRow.addView(selectItem);

		LinearLayout settingRow = (LinearLayout) findViewById(ResourceUtils.getViewId(context,
				"setting_and_setting"));
		MenuItemView settingItem = new MenuItemView(context, ResourceUtils.getDrawableId(context,
				"settings_right_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_right_menu_use"), ResourceUtils.getStringId(context,
						"setting_id"), ResourceUtils.getStringId(context, "setting"), 0);
		settingItem.setId(ResourceUtils.getStringId(context, "setting_layout_id"));
		((TextView) settingItem.findViewById(0)).setTextColor(Color.BLACK);
		settingItem.setClickable(true);
		settingItem.setOnClickListener(new PanelSettingsClickListener(this, context));
		settingRow.addView(settingItem);
	}

	/**
	 * screensaverItem must already exist. This points stateLabel at its label and chooses
	 * close_screensaver when screen_switcher is true, otherwise use_screensaver.
	 */
	private void refreshScreensaverLabel(Context context) {
		stateLabel = ((TextView) screensaverItem.findViewById(0));
		PreferenceHelper prefs = PreferenceHelper.getInstance(context);
		if (prefs.getBoolean("screen_switcher")) {
			stateLabel.setText(ResourceUtils.getStringId(context, "close_screensaver"));
		} else {
			stateLabel.setText(ResourceUtils.getStringId(context, "use_screensaver"));
		}
	}

	/**
	 * This follows the same pattern for the wallpaper row, keyed on isWallpaperActive; afterwards
	 * stateLabel refers to the wallpaper label, not the screensaver one.
	 */
	private void refreshWallpaperLabel(Context context) {
		stateLabel = ((TextView) wallpaperItem.findViewById(0));
		if (ScreensaverManager.isWallpaperActive(context)) {
			stateLabel.setText(ResourceUtils.getStringId(context, "close_wallpaper"));
			return;
		}
		stateLabel.setText(ResourceUtils.getStringId(context, "use_wallpaper"));

	}
}

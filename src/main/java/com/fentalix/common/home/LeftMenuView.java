/*
 * Builds a left-side menu inside this view from an inflated layout and adds four MenuItemView
 * rows: use wallpaper, screensaver on/off, select screensaver and settings. The select and
 * settings rows start activities directly. The wallpaper and screensaver rows first store an
 * action code in pendingAction, then request an ad with this view as the AdCallback. performAction
 * later runs the stored action. The screensaver row's label follows the "screen_switcher"
 * preference, which performAction flips.
 */
package com.fentalix.common.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.core.config.AppConfig;
import com.fentalix.core.wallpaper.store.WallpaperPicker;
import com.fentalix.ad.wrapper.AdCallback;
import com.fentalix.ui.menu.MenuItemView;
import com.fentalix.common.util.Constants;
import com.fentalix.common.util.ResourceUtils;
import com.fentalix.screensaver.control.PreferenceHelper;
import com.fentalix.screensaver.control.ScreensaverManager;
import com.fentalix.screensaver.support.util.AppLauncher;
import com.fentalix.screensaver.settings.LockPasswordSetActivity;
import com.fentalix.screensaver.settings.LockPatternSetActivity;

public final class LeftMenuView extends RelativeLayout implements
		AdCallback {
	/**
	 * Kept as a field, unlike the other rows, because updateScreensaverLabel reads its label again
	 * each time the screensaver is toggled.
	 */
	private MenuItemView screensaverItem = null;
	/**
	 * Null until updateScreensaverLabel first runs, which buildMenu does before anything else uses
	 * this field.
	 */
	private TextView screensaverLabel;
	/**
	 * inflate with this as root and attachToRoot true returns the root, so this holds this view
	 * itself. The ad click listeners cast it to AdCallback.
	 */
	RelativeLayout contentLayout;
	/**
	 * 1 means use wallpaper and 2 means toggle the screensaver; the click listeners write it. With
	 * 0 or any other value performAction does nothing, and performAction never resets it.
	 */
	int pendingAction = 0;
	
	/**
	 * Each row's container is found by a view id resolved by name at runtime. This therefore needs
	 * the layout to be inflated first, or findViewById returns null and addView fails.
	 */
	private void buildMenu(Context context) {
		
		LinearLayout linearLayout_wallpaper = (LinearLayout) findViewById(ResourceUtils
				.getViewId(context, "setting_and_use_wallpaper"));
		// The label is the child with id 0.
		MenuItemView wallpaperItem = new MenuItemView(getContext(),
				ResourceUtils.getDrawableId(context, "settings_left_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_left_menu_use"),
				ResourceUtils.getStringId(context, "use_wallpaper_id"),
				ResourceUtils.getStringId(context, "use_wallpaper"),
				0);
		wallpaperItem.setId(ResourceUtils.getStringId(context,
				"use_wallpaper_layout_id"));
		((TextView) wallpaperItem.findViewById(0))
				.setTextColor(Color.BLACK);
		wallpaperItem.setClickable(true);
		wallpaperItem.setOnClickListener(new UseWallpaperClickListener(this));
		linearLayout_wallpaper.addView(wallpaperItem);
		
		LinearLayout screensaverRow = (LinearLayout) findViewById(ResourceUtils
				.getViewId(context, "setting_and_use_screensaver"));
		screensaverItem = new MenuItemView(getContext(),
				ResourceUtils.getDrawableId(context, "settings_left_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_left_menu_use"),
				ResourceUtils.getStringId(context, "use_screensaver_id"),
				ResourceUtils.getStringId(context, "use_screensaver"),
				0);
		// Must run before screensaverLabel is used a few lines down, because it assigns that
		// field. It also replaces the row's starting text with the close or use text that matches
		// the saved switcher state.
		this.updateScreensaverLabel(context);
		screensaverItem.setId(ResourceUtils.getStringId(context,
				"use_screensaver_layout_id"));
		screensaverLabel.setTextColor(Color.BLACK);
		screensaverItem.setClickable(true);
		screensaverItem.setOnClickListener(new UseScreensaverClickListener(this));
		screensaverRow.addView(screensaverItem);
		
		LinearLayout linearlayout_select = (LinearLayout) findViewById(ResourceUtils
				.getViewId(context, "setting_and_select_screensaver"));
		MenuItemView m_select = new MenuItemView(
				getContext(),
				ResourceUtils.getDrawableId(context, "settings_left_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_left_menu_use"),
				ResourceUtils.getStringId(context, "select_screensaver_id"),
				ResourceUtils.getStringId(context, "select_background"),
				0);
		m_select.setId(ResourceUtils.getStringId(context,
				"select_screensaver_layout_id"));
		((TextView) m_select.findViewById(0))
				.setTextColor(Color.BLACK);
		m_select.setClickable(true);
		m_select.setOnClickListener(new SelectScreensaverClickListener(this));
		linearlayout_select.addView(m_select);

		LinearLayout linearlayout_setting = (LinearLayout) findViewById(ResourceUtils
				.getViewId(context, "setting_and_setting"));
		MenuItemView settingItem = new MenuItemView(getContext(),
				ResourceUtils.getDrawableId(context, "settings_left_menu_no_use"),
				ResourceUtils.getDrawableId(context, "settings_left_menu_use"),
				ResourceUtils.getStringId(context, "setting_id"),
				ResourceUtils.getStringId(context, "setting"),
				0);
		settingItem.setId(ResourceUtils.getStringId(context,
				"setting_layout_id"));
		((TextView) settingItem.findViewById(0))
				.setTextColor(Color.BLACK);
		settingItem.setClickable(true);
		settingItem.setOnClickListener(new SettingsClickListener(this));
		linearlayout_setting.addView(settingItem);
	}

	private void updateScreensaverLabel(Context context) {
		screensaverLabel = (TextView) this.screensaverItem
				.findViewById(0);
		if (PreferenceHelper.getInstance(context).getBoolean(
				"screen_switcher")) {
			screensaverLabel
					.setText(ResourceUtils.getStringId(context,
							"close_screensaver"));
		} else {
			screensaverLabel
					.setText(ResourceUtils.getStringId(context,
							"use_screensaver"));
		}
	}

	public LeftMenuView(Context context) {
		super(context);
		contentLayout = ((RelativeLayout) LayoutInflater
				.from(context).inflate(
						ResourceUtils.getLayoutId(context,
								"layout_module_main_left"),
						this, true));
		// Called after inflation because buildMenu looks up the row containers inside the inflated
		// layout.
		buildMenu(context);
	}

	// Opens the lock setup screen and returns false while the chosen lock type has nothing set
	private static boolean checkLockSetup(Context context) {
		boolean flag = true;
		Intent intent;
		// With noLock set, no stored pattern or password is checked at all.
		if(AppConfig.noLock == true)
			return flag;
		// A pattern lock takes precedence: the password is checked only when patternLock is false.
		// When all three flags are false the method returns true.
		if(AppConfig.patternLock == true)
		{	
				// An empty stored string counts as nothing set. The "key" extra is the same name
				// as the preference being checked here.
				if("".equals(PreferenceHelper.getInstance(context)
						.getString("lock_pattern"))){
					intent = new Intent();
					intent.setClass(context, LockPatternSetActivity.class);
					intent.putExtra("key", "lock_pattern");
					context.startActivity(intent);
					Toast.makeText(context, "请先设置解锁图案",
						Toast.LENGTH_SHORT).show();
					flag = false;
				}
					
		}else{
			if(AppConfig.passwordLock == true){
				if("".equals(PreferenceHelper.getInstance(context).getString("lock_password"))){
					 intent = new Intent();
					 intent.setClass(context, LockPasswordSetActivity.class);
					intent.putExtra("key", "lock_password");
					context.startActivity(intent);
					Toast.makeText(context, "请先设置解锁密码",
							Toast.LENGTH_SHORT).show();
					flag = false;
				}
					
				}
		}			
		
		return flag;
	}
	@Override
	public final void clear() {
	}
	// Runs the menu action chosen before the ad request
	@Override
	public final void performAction() {
		Context context = getContext();
		if (this.pendingAction == 1)
		{
			// Counts the wallpapers chosen in Constants.selectionKey. A count of zero only shows a
			// toast.
			int i = WallpaperPicker.getSelectedCount(context, Constants.selectionKey); 
			// Example: with 3 wallpapers selected the toast reports 3, and AppLauncher.launch is
			// given the live wallpaper picker package.
			if (i == 0)
			{
				Toast.makeText(getContext(),
						ResourceUtils.getStringId(context, "nochoose_wallpaper"),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getContext(), "选择了" + i + "张壁纸",
						Toast.LENGTH_SHORT).show();
				AppLauncher.launch(getContext(),
						"com.android.wallpaper.livepicker");
			}
		}
		else if (this.pendingAction == 2)
		{
			// When no lock is set, the user is sent to the setup screen and the state stays
			// unchanged. A later click runs the check again.
			if(checkLockSetup(context))
			{
				// Toggles the switcher. Example: with true, the screensaver is stopped, false is
				// saved and the label shows "use_screensaver". The label is updated after the
				// write so that it reads the new value.
				if (PreferenceHelper.getInstance(context).getBoolean(
						"screen_switcher"))
				{
					ScreensaverManager
							.stopScreensaver(context);
					PreferenceHelper
							.getInstance(context)
							.putBoolean("screen_switcher", false);
					updateScreensaverLabel(context);
				} else
				{
					ScreensaverManager
							.startScreensaver(context);
					PreferenceHelper
							.getInstance(context)
							.putBoolean("screen_switcher", true);
					updateScreensaverLabel(context);
				}
			}
		}
	}

}

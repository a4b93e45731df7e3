/*
 * Robolectric tests that launch LaunchActivity, wait for the menus to appear, then click rows in
 * both the left and the settings menu. They check toasts, started activities, preferences and
 * keyguard state. Rows are found through their container ID and labels through ID 0, and every
 * test uses the pair of menus built in launch.
 */
package com.fentalix.common.home;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.common.keyguard.KeyguardCropUtils;
import com.fentalix.common.main.LaunchActivity;
import com.fentalix.common.main.LiveWallpaper;
import com.fentalix.common.main.WallPaperSelectActivity;
import com.fentalix.common.util.Constants;
import com.fentalix.common.util.ResourceUtils;
import com.fentalix.core.config.AppConfig;
import com.fentalix.screensaver.control.PreferenceHelper;
import com.fentalix.screensaver.settings.LockPasswordSetActivity;
import com.fentalix.screensaver.settings.LockPatternSetActivity;
import com.fentalix.screensaver.settings.SettingsLivewallpaperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's main screen: both menus and their four rows. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Container IDs in the order the rows appear, so index 0 is the wallpaper row and index 3 is
	 * the settings row.
	 */
	private static final String[] ROWS = { "setting_and_use_wallpaper", "setting_and_use_screensaver",
			"setting_and_select_screensaver", "setting_and_setting" };
	private Application app;
	private LaunchActivity activity;
	private View[] menus;

	@Before
	public void launch() throws Exception {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The update check runs on its own thread and shows the menus when it completes.
		for (int i = 0; i < 250 && content.getChildCount() == 0; i++) {
			// Polls up to 250 times at 20 ms, about five seconds, running queued main-thread work
			// between sleeps so the menus can be added.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ViewGroup main = (ViewGroup) content.getChildAt(0);
		menus = new View[] { main.getChildAt(0), main.getChildAt(1) };
	}

	private View row(View menu, int index) {
		ViewGroup container = menu.findViewById(ResourceUtils.getViewId(app, ROWS[index]));
		// The container's first child is the clickable row itself.
		return container.getChildAt(0);
	}

	private String click(View menu, int index) {
		View item = row(menu, index);
		item.performClick();
		// Runs the work the click posted to the main thread before the label is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) item.findViewById(0)).getText().toString();
	}

	private boolean keyguardEnabled() throws Exception {
		// Reads the private keyguardLock by reflection so its shadow can report whether the
		// keyguard is enabled.
		Field field = KeyguardCropUtils.class.getDeclaredField("keyguardLock");
		field.setAccessible(true);
		return shadowOf((KeyguardManager.KeyguardLock) field.get(KeyguardCropUtils.getInstance(app))).isEnabled();
	}

	@Test
	public void launchShowsBothMenusWithFourRows() {
		assertTrue(menus[0] instanceof LeftMenuView);
		assertTrue(menus[1] instanceof SettingsView);
		String[] labels = { "使用壁纸", "开启屏保", "选择背景", "设置" };
		for (View menu : menus)
			for (int i = 0; i < 4; i++)
				assertEquals(labels[i], ((TextView) row(menu, i).findViewById(0)).getText().toString());
	}

	@Test
	public void useWallpaperWithNoneChosenOnlyToasts() {
		for (View menu : menus) {
			click(menu, 0);
			// With no chosen set the count is 0, so only a toast appears and nothing is started.
			assertEquals("还没有选择壁纸", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void useWallpaperWithSomeChosenLaunchesThePicker() {
		// A fake launcher activity in the live picker package lets the launch resolve.
		ComponentName picker = new ComponentName("com.android.wallpaper.livepicker", "LivePicker");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
		// Two stored names give a count of 2.
		PreferenceHelper.getInstance(app).putStringSet(Constants.selectionKey, new HashSet<>(Arrays.asList("a", "b")));
		for (View menu : menus) {
			click(menu, 0);
			assertEquals("选择了2张壁纸", ShadowToast.getTextOfLatestToast());
			assertEquals(picker, shadowOf(app).getNextStartedActivity().getComponent());
		}
	}

	@Test
	public void activeWallpaperRowClosesItInsteadOfLaunching() throws Exception {
		// setWallpaperComponent needs this permission.
		shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallpaper.class));
		// Only the settings menu is checked here; its row changes its own label and neither shows
		// a toast nor launches anything.
		assertEquals("关闭壁纸", click(menus[1], 0));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void screensaverWaitsForThePatternThenToggles() throws Exception {
		for (View menu : menus) {
			assertEquals("开启屏保", click(menu, 1));
			Intent setup = shadowOf(app).getNextStartedActivity();
			assertEquals(LockPatternSetActivity.class.getName(), setup.getComponent().getClassName());
			assertEquals("lock_pattern", setup.getStringExtra("key"));
			// Without a stored pattern the row opens the setup screen and leaves screen_switcher
			// off.
			assertEquals("请先设置解锁图案", ShadowToast.getTextOfLatestToast());
			assertFalse(PreferenceHelper.getInstance(app).getBoolean("screen_switcher"));
		}
		PreferenceHelper.getInstance(app).putString("lock_pattern", "123");
		for (View menu : menus) {
			assertEquals("关闭屏保", click(menu, 1));
			assertTrue(PreferenceHelper.getInstance(app).getBoolean("screen_switcher"));
			// Turning the screensaver on disables the keyguard, and turning it off enables it
			// again.
			assertFalse(keyguardEnabled());
			assertEquals("开启屏保", click(menu, 1));
			assertFalse(PreferenceHelper.getInstance(app).getBoolean("screen_switcher"));
			assertTrue(keyguardEnabled());
		}
	}

	@Test
	public void passwordLockOpensThePasswordSetup() {
		// These flags are static and shared by all tests, so the finally block puts them back.
		AppConfig.patternLock = false;
		AppConfig.passwordLock = true;
		try {
			for (View menu : menus) {
				click(menu, 1);
				Intent setup = shadowOf(app).getNextStartedActivity();
				assertEquals(LockPasswordSetActivity.class.getName(), setup.getComponent().getClassName());
				assertEquals("lock_password", setup.getStringExtra("key"));
			}
		} finally {
			AppConfig.patternLock = true;
			AppConfig.passwordLock = false;
		}
	}

	@Test
	public void selectAndSettingRowsOpenTheirScreens() {
		for (View menu : menus) {
			click(menu, 2);
			// getNextStartedActivity removes the intent it returns, so each assertion sees the
			// activity from its own click.
			assertEquals(WallPaperSelectActivity.class.getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			click(menu, 3);
			assertEquals(SettingsLivewallpaperActivity.class.getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

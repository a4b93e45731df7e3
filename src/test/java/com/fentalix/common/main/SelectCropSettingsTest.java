/*
 * Tests choosing and cropping the user's picture: WallPaperSelectActivity,
 * PicturesCropScreenSaverActivity, the crop intents from KeyguardCropUtils and the output size
 * held in CropConfig's static fields. It also covers the settings screen that opens the lock
 * pattern and password screens, which save under the key passed in the intent. Tests share state
 * through PreferenceHelper, CropConfig's statics and files on external storage. Before each test
 * mountStorage therefore mounts storage, creates CropConfig again and deletes any earlier crop
 * output. The choice of a picture reaches the wallpaper through the "action_define_bg_change"
 * broadcast, which bgChangeSent looks for among all broadcasts sent during the test.
 */
package com.fentalix.common.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.fentalix.common.keyguard.*;
import com.fentalix.common.util.*;
import com.fentalix.core.config.AppConfig;
import com.fentalix.core.util.FileUtils;
import com.fentalix.core.wallpaper.store.*;
import com.fentalix.screensaver.control.PreferenceHelper;
import com.fentalix.screensaver.settings.*;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Choosing and cropping the user's picture, and the settings and unlock setup. */
@RunWith(RobolectricTestRunner.class)
public class SelectCropSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final PreferenceHelper prefs = PreferenceHelper.getInstance(app);

	@Before
	public void mountStorage() {
		// Legacy graphics otherwise decodes a missing file to a blank bitmap; Android gives null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Mounted before CropConfig is created. The unmounted test creates it again after changing
		// this, so creation depends on the storage state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CropConfig.create(app, null);
		// Starts each test with no cropped picture, so apply meets the "no crop" case unless a
		// test writes one.
		KeyguardCropUtils.getCropOutputFile().delete();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T view(Activity activity, String name) {
		return (T) activity.findViewById(ResourceUtils.getViewId(activity, name));
	}

	private static <T extends Activity> T open(Class<T> type, String key) {
		// Activities read their preference key from the "key" extra. A null key is passed where
		// the screen does not use one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("key", key);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private boolean bgChangeSent() {
		return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "action_define_bg_change".equals(i.getAction()));
	}

	private static String noCropText(Activity activity) {
		return activity.getString(ResourceUtils.getStringId(activity, "nocrop_screen_bg"));
	}

	private static DisplayMetrics metrics(int width, int height) {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.widthPixels = width;
		metrics.heightPixels = height;
		return metrics;
	}

	private static void writePicture(File file, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank PNG of the given size, as a crop app would leave at the output path.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void selectRowTogglesMyPictureStoresChoiceAndTellsWallpaper() {
		WallPaperSelectActivity activity = open(WallPaperSelectActivity.class, null);
		CheckBox box = view(activity, "use_picture");
		// One click on the row toggles the checkbox and the "user_screen_bg" preference. It also
		// adds or removes the selection and sends the change broadcast.
		view(activity, "selection").performClick();
		assertTrue(box.isChecked());
		assertTrue(prefs.getBoolean("user_screen_bg"));
		assertEquals(1, WallpaperPicker.getSelectedCount(app, Constants.selectionKey));
		assertTrue(bgChangeSent());
		view(activity, "selection").performClick();
		assertFalse(box.isChecked());
		assertFalse(prefs.getBoolean("user_screen_bg"));
		assertEquals(0, WallpaperPicker.getSelectedCount(app, Constants.selectionKey));
	}

	@Test
	public void ratioSpinnerSetsCropSizeStoresPositionAndIsShownOnReopen() {
		WallPaperSelectActivity activity = open(WallPaperSelectActivity.class, null);
		Spinner ratio = view(activity, "ratio");
		assertEquals(AppConfig.ASPECT_RATIOS.length, ratio.getAdapter().getCount());
		ratio.setSelection(1); // 4:3: height 75% of the width
		shadowOf(Looper.getMainLooper()).idle();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// The width stays the display width and the height is the ratio's percent of it, rounded
		// down.
		assertEquals(width, CropConfig.outputWidth);
		assertEquals(width * 75 / 100, CropConfig.outputHeight);
		// The spinner position, not the ratio, is stored, and the reopened screen selects it
		// again.
		assertEquals(1, prefs.getInt("user_bg_selection_changetime"));
		Spinner reopened = view(open(WallPaperSelectActivity.class, null), "ratio");
		assertEquals(1, reopened.getSelectedItemPosition());
	}

	@Test
	public void cropButtonOpensCropScreen() {
		WallPaperSelectActivity activity = open(WallPaperSelectActivity.class, null);
		view(activity, "crop").performClick();
		assertEquals(PicturesCropScreenSaverActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cropScreenPicksCropsShowsAndAppliesPicture() throws Exception {
		PicturesCropScreenSaverActivity activity = open(PicturesCropScreenSaverActivity.class, null);
		ShadowActivity shadow = shadowOf(activity);
		// Opening the crop screen at once asks for a picture with ACTION_PICK.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A successful pick starts the crop on the picked URI, writing to the fixed crop output
		// file.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		File output = KeyguardCropUtils.getCropOutputFile();
		assertEquals(Uri.fromFile(output), crop.getParcelableExtra("output"));
		ImageView picture = view(activity, "picture");
		// Before a crop there is a BitmapDrawable with no bitmap, not a missing drawable.
		assertNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
		writePicture(output, 12, 9); // what the crop app writes
		// On the crop result the screen decodes the output file, so the 12x9 picture is shown.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertEquals(12, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		prefs.putBoolean("user_screen_bg", true);
		// With the picture in use, apply tells the wallpaper and closes the screen.
		view(activity, "apply").performClick();
		assertTrue(bgChangeSent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cropIntentsAskForFourToThreeNumberedFileOrConfiguredSize() {
		// Counted first: the unsized intent names its output after the number of pictures already
		// in imageDir.
		int count = FileUtils.listFiles(AppPaths.imageDir).length;
		Uri uri = Uri.parse("content://media/external/images/media/3");
		Intent intent = KeyguardCropUtils.createCropIntent(uri);
		assertEquals(uri, intent.getData());
		assertEquals(4, intent.getIntExtra("aspectX", 0));
		assertEquals(3, intent.getIntExtra("aspectY", 0));
		// For example, with 2 pictures present the output is imagePrefix + "3.png".
		assertEquals(Uri.fromFile(new File(AppPaths.imageDir + "/" + AppPaths.imagePrefix + (count + 1) + ".png")),
				intent.getParcelableExtra("output"));
		// Screen 600x1000 at 100 percent gives a 600x600 crop, so aspect and output size are all
		// 600.
		CropConfig.create(app, metrics(600, 1000)).ratio().ratio(100);
		Intent sized = KeyguardCropUtils.createCropIntentWithSize(uri);
		for (String extra : new String[] {"aspectX", "aspectY", "outputX", "outputY"})
			assertEquals(extra, 600, sized.getIntExtra(extra, 0));
		// Unlike the numbered file, the sized intent always writes the fixed crop output file.
		assertEquals(Uri.fromFile(KeyguardCropUtils.getCropOutputFile()), sized.getParcelableExtra("output"));
	}

	@Test
	public void numberedCropFileSkipsNumberLeftByDeletedPicture() throws Exception {
		AppPaths.ensureDir(AppPaths.imageDir);
		// One picture below this number was deleted, so count + 1 is this saved picture's number.
		File saved = new File(AppPaths.imageDir + "/" + AppPaths.imagePrefix + (FileUtils.listFiles(AppPaths.imageDir).length + 2) + ".png");
		// For example, with 2 files present the saved file is number 4, and count + 1 is 4 once it
		// exists. The intent must pick a different, absent name.
		assertTrue(saved.createNewFile());
		Uri output = KeyguardCropUtils.createCropIntent(Uri.parse("content://media/external/images/media/3")).getParcelableExtra("output");
		assertFalse(new File(output.getPath()).exists());
		// Removed so later tests count the same files as before.
		saved.delete();
	}

	@Test
	public void withStorageUnmountedCropIntentsHaveNoOutputAndApplyToasts() {
		PicturesCropScreenSaverActivity activity = open(PicturesCropScreenSaverActivity.class, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Created again so the configuration sees the removed storage.
		CropConfig.create(app, null);
		Uri uri = Uri.parse("content://media/external/images/media/3");
		// Without storage, neither crop intent gets an output extra.
		assertNull(KeyguardCropUtils.createCropIntent(uri).getParcelableExtra("output"));
		assertNull(KeyguardCropUtils.createCropIntentWithSize(uri).getParcelableExtra("output"));
		view(activity, "apply").performClick();
		assertEquals(noCropText(activity), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cropSizeIsScreenForRatioZeroAndHeightIsPercentOfWidth() {
		DisplayMetrics metrics = metrics(601, 1001);
		// With no percent set, apply uses the full screen size.
		CropConfig.create(app, metrics).ratio().apply();
		assertEquals(601, CropConfig.outputWidth);
		assertEquals(1001, CropConfig.outputHeight);
		CropConfig.create(app, metrics).ratio().ratio(75);
		assertEquals(601, CropConfig.outputWidth);
		assertEquals(450, CropConfig.outputHeight); // 601 * 75 / 100, rounded down
	}

	@Test
	public void applyWithoutCropToastsAndApplyOfUnusedPictureSendsNothing() throws Exception {
		PicturesCropScreenSaverActivity activity = open(PicturesCropScreenSaverActivity.class, null);
		// No crop output exists, so apply only shows the toast and keeps the screen open.
		view(activity, "apply").performClick();
		assertEquals(noCropText(activity), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		writePicture(KeyguardCropUtils.getCropOutputFile(), 4, 3);
		// A cropped picture exists, so apply closes the screen. No broadcast goes out because the
		// picture is not in use.
		view(activity, "apply").performClick(); // user_screen_bg unset: the picture is not in use
		assertTrue(activity.isFinishing());
		assertFalse(bgChangeSent());
	}

	@Test
	public void settingsButtonsOpenPatternAndPasswordScreensWithKeys() {
		SettingsLivewallpaperActivity activity = open(SettingsLivewallpaperActivity.class, null);
		// Each row: button name, screen it opens, and the key that screen must save under.
		String[][] rows = {{"set_pattern", LockPatternSetActivity.class.getName(), "lock_pattern"},
				{"set_password", LockPasswordSetActivity.class.getName(), "lock_password"}};
		for (String[] row : rows) {
			view(activity, row[0]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(row[1], started.getComponent().getClassName());
			assertEquals(row[2], started.getStringExtra("key"));
		}
	}

	@Test
	public void patternTappedInOrderIsSavedUnderKeyAfterClear() {
		LockPatternSetActivity activity = open(LockPatternSetActivity.class, "lock_pattern");
		ViewGroup grid = view(activity, "pattern_grid");
		// A 3x3 grid. Cell i stands for the digit i + 1.
		assertEquals(9, grid.getChildCount());
		grid.getChildAt(1).performClick(); // "2", then cleared
		view(activity, "clear").performClick();
		// Cells 0, 4 and 8 add the digits 1, 5 and 9, in tap order.
		for (int i : new int[] {0, 4, 8})
			grid.getChildAt(i).performClick();
		view(activity, "save").performClick();
		// Clear dropped the earlier "2", so only the taps after it are saved.
		assertEquals("159", prefs.getString("lock_pattern"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void passwordIsSavedUnderKey() {
		LockPasswordSetActivity activity = open(LockPasswordSetActivity.class, "lock_password");
		((EditText) view(activity, "password")).setText("s3cret");
		view(activity, "save").performClick();
		assertEquals("s3cret", prefs.getString("lock_password"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyPatternIsNotSaved() {
		LockPatternSetActivity activity = open(LockPatternSetActivity.class, "lock_pattern");
		view(activity, "save").performClick();
		// Nothing is stored, so reading the key gives an empty string.
		assertEquals("", prefs.getString("lock_pattern"));
		assertFalse(activity.isFinishing());
		// The screen stays open and shows a toast instead of saving.
		assertNotNull(ShadowToast.getLatestToast());
	}
}

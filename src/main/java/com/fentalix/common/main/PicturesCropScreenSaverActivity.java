/*
 * Runs a two-step flow through activity results. The gallery pick returns an image URI, which goes
 * to the crop app at the size set in CropConfig. The crop result then reloads the output file into
 * the ImageView. Tapping the picture starts the pick again, and the apply button goes through
 * CropScreenBgClickListener to applyCrop.
 */
package com.fentalix.common.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.fentalix.common.keyguard.CropConfig;
import com.fentalix.common.keyguard.KeyguardCropUtils;
import com.fentalix.common.util.ResourceUtils;
import com.fentalix.screensaver.support.util.WallpaperLoader;

/** Picks a picture from the gallery, has it cropped to the chosen size and shows the crop. */
public final class PicturesCropScreenSaverActivity extends Activity {
	/**
	 * Request codes that let onActivityResult tell the pick result from the crop result.
	 */
	private static final int PICK = 1;
	private static final int CROP = 2;
	private ImageView picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "layout_pictures_crop"));
		picture = (ImageView) findViewById(ResourceUtils.getViewId(this, "picture"));
		picture.setOnClickListener(view -> pick());
		findViewById(ResourceUtils.getViewId(this, "apply")).setOnClickListener(new CropScreenBgClickListener(this));
		// The previous crop is shown first, so it stays visible if the user cancels the picker
		// that opens right after.
		showCrop();
		pick();
	}

	private void pick() {
		startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK);
	}

	private void showCrop() {
		// Without mounted storage the view keeps what it had; a missing file decodes to null,
		// which clears the view.
		if (CropConfig.storageAvailable)
			picture.setImageBitmap(WallpaperLoader.decodeFile(KeyguardCropUtils.getCropOutputFile().getPath()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or crop leaves the screen as it was.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == PICK && data != null)
			startActivityForResult(KeyguardCropUtils.createCropIntentWithSize(data.getData()), CROP);
		else if (requestCode == CROP)
			showCrop();
	}

	/** Tells the wallpaper to reload when the picture is in use, and closes the screen. */
	static void applyCrop(PicturesCropScreenSaverActivity activity, Context context, boolean inUse) {
		if (inUse)
			context.sendBroadcast(new Intent("action_define_bg_change"));
		activity.finish();
	}
}

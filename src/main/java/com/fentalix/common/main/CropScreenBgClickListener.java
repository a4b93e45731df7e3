/*
 * Click handler that applies a cropped screen background only if a crop output file exists and
 * decodes to a bitmap, and otherwise shows a short toast.
 */
package com.fentalix.common.main;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fentalix.common.util.ResourceUtils;
import com.fentalix.common.keyguard.KeyguardCropUtils;
import com.fentalix.screensaver.control.ScreensaverManager;
import com.fentalix.screensaver.support.util.WallpaperLoader;

import java.io.File;

final class CropScreenBgClickListener implements OnClickListener {
	private PicturesCropScreenSaverActivity activity;

	CropScreenBgClickListener(
			PicturesCropScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		File file = KeyguardCropUtils.getCropOutputFile();
		// A null output file and a file that fails to decode both leave bm null, so both cases
		// lead to the toast.
		Bitmap bm = file == null ? null : WallpaperLoader.decodeFile(file.getPath());
		if (null != bm) {
			// The "user_screen_bg" setting, false when absent, is read at click time and passed to
			// applyCrop.
			PicturesCropScreenSaverActivity.applyCrop(activity, activity,
					ScreensaverManager.getSettings(activity).getBoolean(
							"user_screen_bg", false));
		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							ResourceUtils.getStringId(activity,
									"nocrop_screen_bg")), Toast.LENGTH_SHORT)
					.show();
		}
	}
}

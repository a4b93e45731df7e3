/*
 * Holds one decoded background bitmap and paints it scaled to the canvas height, sliding it
 * sideways by the stored offset; reload picks the source, draw paints and finalize frees it.
 */
package com.fentalix.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.fentalix.common.keyguard.CropConfig;
import com.fentalix.common.keyguard.KeyguardCropUtils;
import com.fentalix.core.wallpaper.store.AppPaths;
import com.fentalix.screensaver.control.ScreensaverManager;
import com.fentalix.screensaver.support.util.WallpaperLoader;

/** The wallpaper picture, as high as the canvas, scrolled across it by the home screen's offset. */
public final class BackgroundWidget {
	private Bitmap bitmap;
	private float offset;

	public BackgroundWidget(Context context) {
		reload(context);
	}

	/** The user's crop when it is chosen and storage is there, else the default background. */
	public void reload(Context context) {
		if (ScreensaverManager.getSettings(context).getBoolean("user_screen_bg", false) && CropConfig.storageAvailable)
			bitmap = WallpaperLoader.decodeFile(KeyguardCropUtils.getCropOutputFile().getPath());
		else
			bitmap = WallpaperLoader.decode(context, AppPaths.defaultBackground);
	}

	/** 0 shows the left edge of the picture, 1 its right edge. */
	public void setOffset(float xOffset) {
		offset = xOffset;
	}

	public void draw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		// With nothing decoded, only the black fill is drawn.
		if (bitmap == null)
			return;
		float height = canvas.getHeight();
		// Keeps the aspect ratio: on a 1080x1920 canvas a 1000x1000 bitmap becomes 1920 wide.
		float width = bitmap.getWidth() * height / bitmap.getHeight();
		// In that example, offset 0 gives left 0 and offset 1 gives (1080 - 1920) * 1 = -840,
		// which lines the picture's right edge up with the canvas edge.
		float left = (canvas.getWidth() - width) * offset;
		canvas.drawBitmap(bitmap, null, new RectF(left, 0, left + width, height), null);
	}

	public void finalize() {
		// Recycles the pixels; later draws paint only black because bitmap is then null.
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}
}

/*
 * Decodes bitmaps from a file path or an app asset and returns null instead of throwing.
 */
package com.fentalix.screensaver.support.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class WallpaperLoader {
	/** Null when there is no file or it is no picture. */
	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decode(Context context, String assetPath) {
		// The stream is closed on both paths; a missing asset throws IOException, which gives
		// null.
		try (InputStream in = context.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}

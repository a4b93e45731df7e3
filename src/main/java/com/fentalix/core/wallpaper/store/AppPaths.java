/*
 * Storage path constants under the external storage root, computed once when the class loads.
 */
package com.fentalix.core.wallpaper.store;

import android.os.Environment;

import java.io.File;

/** Where the user's pictures and crops are kept, and the default background asset. */
public final class AppPaths {
	private static final String root = Environment.getExternalStorageDirectory().getPath() + "/fentalix";
	public static final String imageDir = root + "/images";
	public static final String backgroundDir = root + "/background";
	public static final String imagePrefix = "image_";
	public static final String backgroundName = "screen_bg";
	public static final String defaultBackground = "default_bg.png";

	public static void ensureDir(String path) {
		// Creates missing parent folders too; because the result of mkdirs is not checked, an
		// existing folder and a failure look the same.
		new File(path).mkdirs();
	}
}

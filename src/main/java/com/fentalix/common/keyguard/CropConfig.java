/*
 * Builds the crop output size as a fluent chain over one display's metrics and publishes it in
 * static fields, so the last apply() decides what every later crop request uses. Calls must go
 * ratio() first, then apply() or ratio(percent).
 */
package com.fentalix.common.keyguard;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

/**
 * The size that KeyguardCropUtils asks the crop app for. ratio() takes the screen's size; apply()
 * makes it the output size; ratio(percent) makes the height that percentage of the width.
 */
public final class CropConfig {
	/** Whether external storage, where the crops are kept, is mounted. */
	public static boolean storageAvailable = isStorageMounted();
	/**
	 * These defaults hold until some apply() runs, and they are shared by the whole process rather
	 * than kept per instance.
	 */
	public static int outputWidth = 480;
	public static int outputHeight = 800;
	private final DisplayMetrics metrics;
	private int width;
	private int height;

	private CropConfig(DisplayMetrics metrics) {
		this.metrics = metrics;
	}

	private static boolean isStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** With null metrics the context's display is used. */
	public static CropConfig create(Context context, DisplayMetrics metrics) {
		// Re-read on each create, so storage mounted or removed since class load is noticed.
		storageAvailable = isStorageMounted();
		return new CropConfig(metrics != null ? metrics : context.getResources().getDisplayMetrics());
	}

	public CropConfig ratio() {
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		return this;
	}

	public CropConfig ratio(int percent) {
		// Uses the width set by ratio(); without that call the width is 0 and so is the height.
		// Example: width 1080 and percent 75 give 1080 * 75 / 100 = 810.
		height = width * percent / 100;
		return apply();
	}

	public CropConfig apply() {
		outputWidth = width;
		outputHeight = height;
		return this;
	}
}

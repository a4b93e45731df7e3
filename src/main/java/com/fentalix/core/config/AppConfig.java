/*
 * Static build settings read by other code, including the lock type, clock font and colour, redraw
 * delays and the crop ratios whose order matches the spinner positions.
 */
package com.fentalix.core.config;

import android.graphics.Color;

/**
 * Fixed settings of this build: the lock type the screensaver asks for, the clock font and colour,
 * the redraw delays and the crop ratios offered on the select screen.
 */
public final class AppConfig {
	/**
	 * The lock flags are not final so they can be switched at run time, as the tests do.
	 */
	public static boolean noLock = false;
	public static boolean patternLock = true;
	public static boolean passwordLock = false;
	// Clock and date use the asset fonts/en1.ttf.
	public static final boolean customFont = true;
	public static final int textColor = Color.WHITE;
	public static final long redrawDelay = 1000;
	public static final long FRAME_DELAY = 40;
	// Crop height as a percentage of the width; 0 is the screen's own shape. The spinner labels
	// (string-array aspect_ratios) follow the same order.
	public static final Integer[] ASPECT_RATIOS = { 0, 75, 100, 133, 150, 178 };
}

/*
 * Holds preference key names used across packages.
 */
package com.fentalix.common.util;

public final class Constants {
	/** Preference key of the string set of chosen wallpapers. */
	public static final String selectionKey = "selected_wallpapers";
}

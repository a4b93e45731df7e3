/*
 * Looks up resource IDs by name and type in the context's own package, so layouts, views,
 * drawables and strings can be found without the generated R class.
 */
package com.fentalix.common.util;

import android.content.Context;

/** Looks up this package's resources by name; 0 when there is none. */
public final class ResourceUtils {
	private static int get(Context context, String name, String type) {
		// A wrong name gives 0 instead of throwing, so the mistake shows only where the ID is
		// used.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getViewId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}
}

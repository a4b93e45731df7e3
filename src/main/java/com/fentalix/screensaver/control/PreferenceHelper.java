/*
 * Wraps the private "screensaver" SharedPreferences file. The getters supply defaults of false, an
 * empty string, 0 and an empty set, and each putter writes one key with apply.
 */
package com.fentalix.screensaver.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** The app's one preference file. */
public final class PreferenceHelper {
	private final SharedPreferences prefs;

	/**
	 * Every instance reads the same named file, so getInstance can make a new one on each call.
	 */
	private PreferenceHelper(Context context) {
		prefs = context.getSharedPreferences("screensaver", Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance(Context context) {
		return new PreferenceHelper(context);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public Set<String> getStringSet(String key) {
		// Returns a fresh HashSet, so callers can change it and store it back with putStringSet.
		return new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
	}

	public void putBoolean(String key, boolean value) {
		// apply updates memory at once and writes to disk in the background.
		prefs.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public void putStringSet(String key, Set<String> value) {
		prefs.edit().putStringSet(key, value).apply();
	}
}

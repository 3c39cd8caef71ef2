/*
 * Reads and writes the flash switch and mode under two fixed keys; the mode is stored by its enum
 * name.
 */
package unnamed;

import android.content.SharedPreferences;

import com.dorlavia.android.util.camera.flash.FlashMode;

/**
 * The stored flash settings: whether the flash is on, and its mode.
 */
public final class FlashPrefs
{
	public static void put(SharedPreferences prefs, boolean enabled)
	{
		// apply writes the change in the background.
		prefs.edit().putBoolean("flash.enabled", enabled).apply();
	}

	public static void put(SharedPreferences prefs, FlashMode mode)
	{
		prefs.edit().putString("flash.mode", mode.name()).apply();
	}

	public static boolean get(SharedPreferences prefs, boolean defaultValue)
	{
		return prefs.getBoolean("flash.enabled", defaultValue);
	}

	public static FlashMode get(SharedPreferences prefs, FlashMode defaultValue)
	{
		// valueOf throws IllegalArgumentException when the stored name matches no constant.
		return FlashMode.valueOf(prefs.getString("flash.mode", defaultValue.name()));
	}
}

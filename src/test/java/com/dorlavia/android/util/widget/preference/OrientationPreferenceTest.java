/*
 * Tests OrientationPreference's static helpers on a Robolectric activity. syncOrientation requests
 * sensor portrait or sensor landscape depending on the "orientation.native" flag. When no flag is
 * stored, it sets the flag and records whether the device's natural orientation is portrait under
 * "orientation.native.portrait". Its return value, like isMatchingOrientation, reports whether the
 * natural orientation is in use. The second test uses landscape qualifiers at rotation 0, so the
 * natural orientation is landscape.
 */
package com.dorlavia.android.util.widget.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class OrientationPreferenceTest
{
	/**
	 * JUnit creates a new instance for each test, so every test gets a fresh activity and its
	 * default preferences.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

	@Test
	public void nativeFlagPicksTheNaturalOrientationElseTheOther()
	{
		// With nothing stored and default portrait qualifiers, the first sync writes native = true
		// and portrait = true and requests sensor portrait.
		assertTrue(OrientationPreference.syncOrientation(activity, prefs));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(prefs.getBoolean("orientation.native", false));
		assertTrue(prefs.getBoolean("orientation.native.portrait", false));
		assertTrue(OrientationPreference.isMatchingOrientation(activity, prefs));

		// Turning the flag off makes the next sync request the other orientation, here landscape,
		// and return false.
		prefs.edit().putBoolean("orientation.native", false).commit();
		assertFalse(OrientationPreference.syncOrientation(activity, prefs));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertFalse(OrientationPreference.isMatchingOrientation(activity, prefs));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeDeviceKeepsLandscapeAsNative()
	{
		// A landscape configuration at rotation 0 means the device's natural orientation is
		// landscape.
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		assertTrue(OrientationPreference.syncOrientation(activity, prefs));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertFalse(prefs.getBoolean("orientation.native.portrait", true));
	}
}

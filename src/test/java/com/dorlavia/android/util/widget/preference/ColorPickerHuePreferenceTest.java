/*
 * Checks that the hue preference dialog shows the value given by setValue rather than the stored
 * one. It also checks that the positive button keeps that value as initialValue and that the "hue"
 * entry written to preferences is gone afterward. The value is a semicolon-separated list in which
 * hue is the first field and thickness the eighth.
 */
package com.dorlavia.android.util.widget.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HueColorPicker;
import unnamed.HueSwatch;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerHuePreferenceTest
{
	@Test
	public void dialogShowsTheValueAndOkStoresTheChoice()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// The stored string deliberately differs from the one passed to setValue, so the asserts
		// show which source the picker reads.
		prefs.edit().putString("hue", "1;2;3;4;5;6;0;8").commit();
		ColorPickerHuePreference preference = new ColorPickerHuePreference(activity, "color", prefs, "hue",
				new LinkedHashMap<Integer, HueSwatch>());
		preference.setValue("90;500;600;700;40;60;1;12");

		HueColorPicker picker = (HueColorPicker) preference.createContentView();
		// 90 and 12 come from the first and last fields of the setValue string.
		assertEquals(90, picker.getProgress().hue);
		assertEquals(12, picker.getProgress().thickness);

		preference.onClick(null, DialogInterface.BUTTON_POSITIVE);
		assertEquals("90;500;600;700;40;60;1;12", preference.initialValue);
		assertFalse(prefs.contains("hue"));
	}
}

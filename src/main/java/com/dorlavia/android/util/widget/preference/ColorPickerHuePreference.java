/*
 * Edits a hue-based colour setup stored as one string of eight semicolon-separated integers: hue,
 * saturation, value, contrast, centre x, centre y, colour mode and thickness. createContentView
 * parses the current value into a ColorPickerHueConfiguration and builds a HueColorPicker from it.
 * On the positive button, onClick writes the picker's progress back in the same order, and the
 * listener stores that string, commits it and removes the entry under preferenceKey.
 * loadConfiguration reads the same format from any SharedPreferences into HueSettings, shifting
 * hue and scaling the fractional fields. onActivityDestroy recycles the picker's bitmaps.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import com.dorlavia.android.util.widget.colorpicker.ColorPickerHueConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.HueColorPicker;
import unnamed.HueSettings;
import unnamed.HueSwatch;

public class ColorPickerHuePreference extends AbstractDialogPreferenceString {

	private LinkedHashMap<Integer, HueSwatch> swatches;
	private HueColorPicker picker;
	private HueColorPicker.Listener listener;
	private SharedPreferences preferences;
	private ColorPickerHueConfiguration configuration;
	private String preferenceKey;

	public ColorPickerHuePreference(Context context, String key, SharedPreferences preferences,
			String preferenceKey, LinkedHashMap<Integer, HueSwatch> swatches) {
		super(context, key);
		this.preferences = preferences;
		this.preferenceKey = preferenceKey;
		this.swatches = swatches;
		configuration = new ColorPickerHueConfiguration();
	}

	/**
	 * Returns field index as an int, or defaultValue when the string is null, has too few fields
	 * or holds non-numeric text. For "10;500", index 1 gives 500 and index 3 gives the default.
	 * Since split drops trailing empty strings, "10;;" has one field only.
	 */
	private static int parseIntAt(String value, int index, int defaultValue) {
		if (value != null) {
			String[] fields = value.split(";");
			if (fields != null) {
				if (index < fields.length)
					try {
						return Integer.parseInt(fields[index]);
					} catch (NumberFormatException e) {
					}
			}
		}
		return defaultValue;
	}

	public static HueSettings loadConfiguration(
			SharedPreferences preferences, String preferenceKey) {

		HueSettings settings = new HueSettings();
		
		// Built from the same defaults used as per-field fallbacks, so a missing key and a short
		// or broken string both resolve to those defaults.
		String DEFAULT_VALUE = ColorPickerHueConfiguration.defaultHue
				+ ";"
				+ ColorPickerHueConfiguration.defaultSaturation
				+ ";"
				+ ColorPickerHueConfiguration.defaultValue
				+ ";"
				+ ColorPickerHueConfiguration.defaultContrast
				+ ";"
				+ ColorPickerHueConfiguration.defaultCenterX
				+ ";"
				+ ColorPickerHueConfiguration.defaultCenterY
				+ ";"
				+ ColorPickerHueConfiguration.defaultColorMode
				+ ";" + ColorPickerHueConfiguration.defaultThickness;

		// The stored hue is shifted down by 180: a stored 200 becomes 20.
		settings.hue = parseIntAt(
				preferences.getString(preferenceKey, DEFAULT_VALUE), 0,
				ColorPickerHueConfiguration.defaultHue) - 180;

		// The cast to float comes before the division, so a stored 750 gives 0.75f and not 0 from
		// integer division.
		settings.saturation = (float) parseIntAt(
				preferences.getString(preferenceKey, DEFAULT_VALUE), 1,
				ColorPickerHueConfiguration.defaultSaturation) / 1000f;

		settings.value = (float) parseIntAt(
				preferences.getString(preferenceKey, DEFAULT_VALUE), 2,
				ColorPickerHueConfiguration.defaultValue) / 1000f;

		settings.contrast = (float) parseIntAt(
				preferences.getString(preferenceKey, DEFAULT_VALUE), 3,
				ColorPickerHueConfiguration.defaultContrast) / 1000f;

		settings.centerX = parseIntAt(
				preferences.getString(preferenceKey, DEFAULT_VALUE), 4,
				ColorPickerHueConfiguration.defaultCenterX);

		settings.centerY = parseIntAt(
				preferences.getString(preferenceKey, DEFAULT_VALUE), 5,
				ColorPickerHueConfiguration.defaultCenterY);

		settings.setMode(parseIntAt(
				preferences.getString(preferenceKey, DEFAULT_VALUE), 6,
				ColorPickerHueConfiguration.defaultColorMode));

		settings.thickness = parseIntAt(
				preferences.getString(preferenceKey, DEFAULT_VALUE), 7,
				ColorPickerHueConfiguration.defaultThickness);
		
		
		return settings;
	}

	@Override
	protected final View createContentView() {

		// After removing the preferenceKey entry, loadConfiguration with the same preferences and
		// key returns the defaults.
		listener = new HueColorPicker.Listener() {

			@Override
			public final void onColorChosen(String color) {
				ColorPickerHuePreference.super.setValue(color);
				commitValue();

				if (preferenceKey != null)
					preferences.edit().remove(preferenceKey).commit();
			}
		};

		// Unlike loadConfiguration, the fields are copied raw, with no 180 offset and no division
		// by 1000.
		configuration.hue = parseIntAt(value, 0, ColorPickerHueConfiguration.defaultHue);
		configuration.saturation = parseIntAt(value, 1, ColorPickerHueConfiguration.defaultSaturation);
		configuration.value = parseIntAt(value, 2, ColorPickerHueConfiguration.defaultValue);
		configuration.contrast = parseIntAt(value, 3, ColorPickerHueConfiguration.defaultContrast);
		configuration.centerX = parseIntAt(value, 4, ColorPickerHueConfiguration.defaultCenterX);
		configuration.centerY = parseIntAt(value, 5, ColorPickerHueConfiguration.defaultCenterY);
		configuration.colorMode = parseIntAt(value, 6, ColorPickerHueConfiguration.defaultColorMode);
		configuration.thickness = parseIntAt(value, 7, ColorPickerHueConfiguration.defaultThickness);

		// A new picker is built each time the dialog content is created and replaces the previous
		// reference. Only that latest picker is freed in onActivityDestroy.
		picker = new HueColorPicker(getContext(), swatches, configuration,
				preferences);

		return picker;
	}

	@Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        HueColorPicker picker = this.picker;
        // The main bitmap is recycled and the field is nulled. The swatch bitmaps are recycled,
        // but the map still holds them.
        if (picker.bitmap != null) {
            picker.bitmap.recycle();
            picker.bitmap = null;
        }
        if (picker.swatchBitmaps != null) {
            for (Map.Entry<Bitmap, HueSwatch> entry : picker.swatchBitmaps.entrySet()) {
                entry.getKey().recycle();
            }
        }
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick (dialog, which);

        // The progress is written in the same field order that parseIntAt reads. For example, hue
        // 200, saturation 500 and so on becomes "200;500;...". Other buttons do nothing beyond
        // super.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                ColorPickerHueConfiguration progress = picker.getProgress ();
                listener.onColorChosen (progress.hue + ";" + progress.saturation + ";"
                        + progress.value + ";" + progress.contrast + ";" + progress.centerX + ";"
                        + progress.centerY + ";" + progress.colorMode + ";" + progress.thickness);
                break;
            }
        }
	}
}

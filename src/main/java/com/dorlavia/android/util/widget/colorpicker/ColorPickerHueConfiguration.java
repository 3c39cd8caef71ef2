package com.dorlavia.android.util.widget.colorpicker;

/**
 * A hue setting as the picker's controls hold it: hue 0 to 360 (180 = no shift), saturation, value
 * and contrast in thousandths (1000 = unchanged), the centre in percent, mode and thickness.
 */
public class ColorPickerHueConfiguration {

	public static final int defaultHue = 180;
	public static final int defaultSaturation = 1000;
	public static final int defaultValue = 1000;
	public static final int defaultContrast = 1000;
	/**
	 * Centre 50, 50 is the middle in both axes.
	 */
	public static final int defaultCenterX = 50;
	public static final int defaultCenterY = 50;
	public static final int defaultColorMode = 0;
	public static final int defaultThickness = 10;

	/**
	 * The fields are public and unchecked: keep hue within 0 to 360 and the centre within 0 to
	 * 100.
	 */
	public int hue = defaultHue;
	public int saturation = defaultSaturation;
	public int value = defaultValue;
	public int contrast = defaultContrast;
	public int centerX = defaultCenterX;
	public int centerY = defaultCenterY;
	public int colorMode = defaultColorMode;
	public int thickness = defaultThickness;
}

package unnamed;

import com.dorlavia.android.util.widget.colorpicker.ColorPickerHueConfiguration;

/**
 * A ready-made hue setting the picker offers as a swatch.
 */
public class HueSwatch extends ColorPickerHueConfiguration
{
}

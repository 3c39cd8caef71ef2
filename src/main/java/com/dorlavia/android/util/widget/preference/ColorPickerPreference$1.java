package com.dorlavia.android.util.widget.preference;

import unnamed.ColorPickerView;

/**
 * Stores each colour chosen in the picker. When the picker's auto selection is on, it also commits
 * the colour and closes the dialog at once.
 */
final class ColorPickerPreference$1 implements ColorPickerView.OnColorChangedListener
{

    @Override
    public final void onColorChanged(ColorPickerView source, int newColor)
    {
        preference.setValue(newColor);
        
        if (alwaysDismiss || source.autoSelection) {
            preference.commitValue();
            preference.getDialog().dismiss();
        }
    }

    private final boolean alwaysDismiss;
    final ColorPickerPreference preference;

    ColorPickerPreference$1(ColorPickerPreference colorpickerpreference) {
        preference = colorpickerpreference;
        // Fixed to false, so closing depends on the picker's autoSelection flag.
        alwaysDismiss = false;
    }
}

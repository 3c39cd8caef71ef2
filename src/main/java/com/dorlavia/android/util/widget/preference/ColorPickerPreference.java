package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import unnamed.ColorPickerView;
import unnamed.Strings;

/**
 * Integer colour preference whose dialog shows a ColorPickerView. The public constructor reaches
 * the real one through two private overloads that differ only by a dummy byte or char argument.
 * Together they fix scale 1.0, advanced mode on, buttons kept and default colour -1 (opaque white
 * as an ARGB int).
 */
public class ColorPickerPreference extends AbstractDialogPreferenceInt {

    private final float scale;

    private final boolean advancedMode;

    private final boolean noButtons;

    private final int defaultColor;

    private final ColorPickerView.OnColorChangedListener listener;

    private ColorPickerView picker;

    public ColorPickerPreference(Context context, String key) {
        this(context, key, (byte) 0);
    }

    private ColorPickerPreference(Context context, String key,
            byte unused) {
        this(context, key, (char) 0);

    }

    private ColorPickerPreference(Context context, String key, char unused) {
        super(context, key, -1);

        this.noButtons = false;
        this.advancedMode = true;
        this.scale = 1.0F;
        this.defaultColor = -1;
        this.listener = new ColorPickerPreference$1(this);

        // Both the row title and the dialog title are looked up in Strings by the key.
        setTitle(Strings.get(key));
        setDialogTitle(Strings.get(key));
    }

    @Override
    protected final View createContentView() {
        // The picker receives the current value, the initial value and the default colour, and
        // reports changes to the listener built in the constructor.
        picker = new ColorPickerView(getContext(), listener, value,
                initialValue, defaultColor, scale);
        // With auto selection on, every colour change commits and closes the dialog through
        // ColorPickerPreference$1.
        picker.setAutoSelection(true);
        picker.setAdvancedMode(advancedMode);
        return picker;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        if (noButtons) {
            builder.setNegativeButton(null, null);
            builder.setPositiveButton(null, null);
        }
    }

}

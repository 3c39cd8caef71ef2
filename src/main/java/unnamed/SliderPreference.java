/*
 * Holds an int preference edited in a dialog whose body a subclass supplies through
 * createContentView. currentValue tracks what the dialog shows, and persistedValue holds the last
 * stored value. A positive close copies currentValue into persistedValue and persists it, and
 * every dismissal then resets currentValue to persistedValue, so a cancelled edit reverts. Saved
 * instance state keeps currentValue, so an unsaved edit survives recreation.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorlavia.partyhorn.free.Preferences;

public abstract class SliderPreference extends DialogPreference
{
    public final int defaultValue;

    public int currentValue;

    public int persistedValue;

    public SliderPreference(Preferences context, String key, int defaultValue)
    {
        super(context, null);

        setKey(key);

        this.defaultValue = defaultValue;
        setDefaultValue(defaultValue);
    }

    public LinearLayout createDialogView()
    {
        Context context = this.getContext();
        StyleConfig style = ViewStyler.style;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getContext();
        // Sets the dialog's minimum width to 300 dp, converted to pixels.
        layout.setMinimumWidth(DimensionUtil.dpToPx(300));
        View contentView = createContentView();
        layout.addView(contentView);
        return layout;
    }

    public abstract View createContentView();

    public void persistValue()
    {
        persistedValue = currentValue;
        persistInt(persistedValue);
    }

    public void setValue(int value)
    {
        // Notifications go out only on a real change; because currentValue starts at 0, an initial
        // value of 0 triggers neither call.
        if (currentValue != value)
        {
            currentValue = value;

            notifyDependencyChange(shouldDisableDependents());

            notifyChanged();
        }
    }

    @Override
    public void onBindView(View view)
    {
        super.onBindView(view);
        ViewStyler.applyStyle(view);
    }

    @Override
    public final void onDialogClosed(boolean positiveResult)
    {
        if (positiveResult)
            persistValue();
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // super.onDismiss calls onDialogClosed first, so a positive close has already updated
        // persistedValue before this reset, and a cancel restores the last stored value.
        super.onDismiss(dialog);
        setValue(persistedValue);
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        super.onPrepareDialogBuilder(builder);

        builder.setView(createDialogView());
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state)
    {
        if (state != null && state instanceof IntSavedState)
        {
            IntSavedState savedState = (IntSavedState) state;
            setValue(savedState.value);
            // The wrapper is removed so that the superclass restores only its own state.
            state = savedState.getSuperState();
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        IntSavedState savedState = new IntSavedState(superState);
        savedState.value = currentValue;
        return savedState;
    }

    @Override
    public final void onSetInitialValue(boolean restoreValue, Object defaultValue)
    {
        int val;
        // When not restoring, the defaultValue supplied by the framework must be a non-null
        // Integer, or the cast and unboxing throw.
        if (restoreValue)
        {
            // Falls back to the constructor's default when nothing has been stored yet.
            val = getPersistedInt(this.defaultValue);
        }
        else
            val = (Integer) defaultValue;

        // Set before setValue, so a dismissal without saving reverts to this starting value.
        persistedValue = val;
        setValue(val);
    }
}

package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.dorlavia.android.util.Style;

import unnamed.DisplayUtils;

/**
 * Dialog preference that wraps a subclass content view and lets subclasses pack their own state
 * into the saved parcel.
 */
public abstract class AbstractDialogPreference extends DialogPreference {

    public AbstractDialogPreference(Context context, String key) {
        super(context, null);

        setKey(key);

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return encodeState(super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only states the subclass recognises as its own are unpacked; null or foreign states go
        // to the superclass as they are.
        super.onRestoreInstanceState(state != null && isEncodedState(state) ? decodeState(state)
                : state);
    }

    /*
    * Pack the preference state into a box wrapped by given base state
    * @param baseState the Preference super state
    * @return encoded state
    */
    protected abstract Parcelable encodeState(Parcelable baseState);

    /*
    * Is the preference state currently encoded?
    * @param state
    * @return is it encoded?
    */
    protected abstract boolean isEncodedState(Parcelable state);


    /*
    * Unpack the preference state stored into the given state
    * @param state encoded state
    * @return the Preference super state
    */
    protected abstract Parcelable decodeState(Parcelable state);

    /**
     * Creates the content view
     * 
     * @return the content view to insert in the preference dialog
     */
    protected abstract View createContentView();

    /**
     * Builds the dialog view
     * 
     * @return the layout wrapping the content view
     */
    protected ViewGroup buildDialogView() {
        LinearLayout dialogView = Style.createLinearLayout(getContext());
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A minimum width of 300 converted to pixels keeps the dialog from shrinking to narrow
        // content.
        dialogView.setMinimumWidth(DisplayUtils.dpToPx(getContext(), 300));

        dialogView.addView(createContentView());
        return dialogView;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Style.applyPreferenceStyle(view);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setView(buildDialogView());
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Values are committed only on a positive close; cancelling keeps the previous value.
        if (positiveResult) {
            commitValue();
        }
    }

    @Override
    protected abstract void onSetInitialValue(boolean restorePersistedValue, Object defaultValue);

    /**
     * Apply values selected in dialog to the preference.
     */
    public abstract void commitValue();

}

package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorlavia.android.util.Style;

/**
 * Dialog preference holding an int: value is the one the dialog edits, initialValue the one last
 * committed; a dialog closed without commit goes back to initialValue.
 */
public abstract class AbstractDialogPreferenceInt extends AbstractDialogPreference {

	public int value;

	public int initialValue;

	public AbstractDialogPreferenceInt(Context context, String key, int defaultValue) {
		super(context, key);
		// The default is registered with the preference and held until onSetInitialValue replaces
		// it.
		setDefaultValue(defaultValue);
		value = initialValue = defaultValue;
	}

	public void setValue(int newValue) {
		// Goes through onValueChanged, so a subclass overriding it sees every change, including
		// restores and resets.
		onValueChanged(newValue);
	}

	public void onValueChanged(int newValue) {
		value = newValue;
	}

	@Override
	public void commitValue() {
		initialValue = value;
		persistInt(value);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Runs after super: an unsaved edit goes back to the committed value, while a commit made
		// before closing survives because initialValue already moved.
		setValue(initialValue);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// The persisted int falls back to the constructor default; defaultValue must be a non-null
		// Integer for the cast.
		initialValue = restorePersistedValue ? getPersistedInt(initialValue) : (Integer) defaultValue;
		setValue(initialValue);
	}

	@Override
	protected View createContentView() {
		return createLayout();
	}

	/**
	 * The seek bar in a vertical layout.
	 */
	protected ViewGroup createLayout() {
		LinearLayout layout = Style.createLinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(createSeekBar());
		return layout;
	}

	/**
	 * The control that edits the value; subclasses with their own content view have none.
	 */
	protected View createSeekBar() {
		// Throws unless a subclass overrides this or createContentView.
		throw new UnsupportedOperationException();
	}

	@Override
	protected Parcelable encodeState(Parcelable baseState) {
		Bundle state = new Bundle();
		state.putParcelable("super", baseState);
		state.putInt("value", value);
		return state;
	}

	@Override
	protected boolean isEncodedState(Parcelable state) {
		return state instanceof Bundle;
	}

	@Override
	protected Parcelable decodeState(Parcelable state) {
		// Restores the value being edited, not the committed one.
		setValue(((Bundle) state).getInt("value"));
		return ((Bundle) state).getParcelable("super");
	}
}

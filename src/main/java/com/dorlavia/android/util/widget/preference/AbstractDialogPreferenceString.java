/*
 * Keeps two copies of a String preference: value, set by setValue and by restored state, and
 * initialValue, set on commit or on first setup. Commit copies value into initialValue and
 * persists it.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Dialog preference holding a String: value is the one the dialog edits, initialValue the one
 * last committed.
 */
public abstract class AbstractDialogPreferenceString extends AbstractDialogPreference {

	public String value;

	public String initialValue;

	public AbstractDialogPreferenceString(Context context, String key) {
		super(context, key);
	}

	public void setValue(String newValue) {
		value = newValue;
	}

	@Override
	public void commitValue() {
		initialValue = value;
		persistString(value);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When restoring, the current initialValue is the fallback if nothing is persisted;
		// otherwise the default is cast to String.
		initialValue = restorePersistedValue ? getPersistedString(initialValue) : (String) defaultValue;
		setValue(initialValue);
	}

	@Override
	protected Parcelable encodeState(Parcelable baseState) {
		// The Bundle holds the edited value under "value" and the parent's state under "super";
		// decodeState restores the value and returns the parent state.
		Bundle state = new Bundle();
		state.putParcelable("super", baseState);
		state.putString("value", value);
		return state;
	}

	@Override
	protected boolean isEncodedState(Parcelable state) {
		return state instanceof Bundle;
	}

	@Override
	protected Parcelable decodeState(Parcelable state) {
		setValue(((Bundle) state).getString("value"));
		return ((Bundle) state).getParcelable("super");
	}
}

package com.dorlavia.android.util.app;

import android.view.View;

/**
 * The settings button: runs the activity's {@link PActivity#onSettingsClick()}.
 */
public final class PActivity$1 implements View.OnClickListener {

	/**
	 * Holds the activity as long as the button keeps this listener.
	 */
	final PActivity target;

	public PActivity$1(final PActivity target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		target.onSettingsClick();
	}

}

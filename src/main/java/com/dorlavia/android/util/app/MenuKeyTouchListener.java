/*
 * Reports a touch that is down or moving as the menu key being held, and any other action as
 * released; returning false leaves the touch unconsumed, so the view still handles it.
 */
package com.dorlavia.android.util.app;

import android.view.MotionEvent;
import android.view.View;

public final class MenuKeyTouchListener implements View.OnTouchListener {

	final PActivity target;

	public MenuKeyTouchListener(final PActivity target) {
		this.target = target;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		target.setMenuKeyPressed(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE);

		return false;
	}

}

/*
 * Replaces the menu layout with a centered vertical LinearLayout holding the button, and places
 * rootLayout inside content without calling setContentView, so content must already be non-null,
 * because this override never creates it.
 */
package com.dorlavia.android.util.app;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorlavia.android.util.Style;

import unnamed.PanelLayout;

public class MenuActivityGLSurfaceView extends MenuActivity {

	@Override
	protected final void buildLayout() {
		rootLayout = new PanelLayout(this);

		recycleBackground();

		buttonContainer = new FrameLayout(this);

		LinearLayout layoutContainer = Style.createLinearLayout(this);
		layoutContainer.setOrientation(LinearLayout.VERTICAL);
		layoutContainer.setGravity(Gravity.CENTER);
		layoutContainer.addView(menuButton.createView());

		buttonContainer.addView(layoutContainer);

		rootLayout.setCenter(buttonContainer);
		content.addView(rootLayout);

	}

}

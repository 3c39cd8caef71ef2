/*
 * On click, opens the ad manager's more-apps screen for the activity and logs "Other Apps from
 * Icon".
 */
package com.dorlavia.android.util.app;

import android.view.View;

import unnamed.AdManager;

public final class OtherAppsClickListener implements View.OnClickListener {

	final PActivity target;

	public OtherAppsClickListener(final PActivity target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {

		AdManager.getInstance().showMoreApps(target);

		target.logIconClick("Other Apps");
	}

}

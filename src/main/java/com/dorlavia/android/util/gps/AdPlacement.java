package com.dorlavia.android.util.gps;

/**
 * The places an interstitial may show.
 */
public enum AdPlacement
{
	/**
	 * Declaration order fixes ordinal(), so add new places at the end if ordinals are stored.
	 */
	APP_START, PREFERENCE_BACK
}

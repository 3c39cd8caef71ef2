package com.dorlavia.android.util.gps;

/**
 * Where a shown ad comes from: the author's own apps, or the ad network.
 */
public enum Ad
{
	/**
	 * Passed to AdEventListener.onAdClosed to say which source's screen closed.
	 */
	DORLAVIA, NETWORK
}

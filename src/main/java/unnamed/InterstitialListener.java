/*
 * Callback run when an interstitial ad has closed, given that ad.
 */
package unnamed;

import com.dorlavia.android.util.gps.Ad;

public interface InterstitialListener
{
	void onClosed(Ad ad);
}

package unnamed;

import com.dorlavia.android.util.gps.Ad;

/**
 * Told when an ad screen closes.
 */
public interface AdEventListener
{
	/**
	 * ad tells which source the closed screen came from.
	 */
	void onAdClosed(Ad ad);
}

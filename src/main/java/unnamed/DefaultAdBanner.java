package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * The screens' banner: it loads from the ad unit kept by the last filled banner (see
 * AdUnits.updateAdUnit), else from the current one.
 */
public class DefaultAdBanner extends AdBanner
{
	public DefaultAdBanner(Activity activity, SharedPreferences prefs)
	{
		// A stored unit always wins; getAdUnit is only the fallback when none is stored.
		super(activity, prefs.getString(AdUnits.KEY, AdUnits.getAdUnit(activity)));
	}
}

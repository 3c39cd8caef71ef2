package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The banner ad unit: the current one from remote config, and the one kept for the next banner.
 */
public final class AdUnits
{
	static final String KEY = "banner.adunit";

	public static String getAdUnit(Context context)
	{
		// Reads remote config, not the unit stored by updateAdUnit.
		return RemoteConfig.getInstance().getString(KEY);
	}

	public static void updateAdUnit(Context context, String adUnit)
	{
		// Stored under the same key as remote config; apply writes asynchronously.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, adUnit).apply();
	}
}

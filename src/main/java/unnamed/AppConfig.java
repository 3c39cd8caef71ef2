package unnamed;

import android.content.Context;

/**
 * What the build shows: ads in the free build, and the orientation lock from the settings.
 */
public final class AppConfig
{
	public static boolean shouldShowAds(Context context)
	{
		// Only a package name ending in ".free" gets ads.
		return context.getPackageName().endsWith(".free");
	}

	public static boolean shouldLockOrientation(Context context)
	{
		// Anything but "true", in any case, leaves orientation unlocked.
		return Boolean.parseBoolean(Config.instance().get("lock.orientation"));
	}
}

package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Install tracking. There is no server: it keeps the referrer of the install broadcast, also for
 * the later starts of the app.
 */
public final class InstallTracker
{
	public static final InstallTracker instance = new InstallTracker();

	private static final String KEY = "install.referrer";

	public String referrer;

	public void onInstall(Context context, Intent intent)
	{
		// Null when the broadcast carries no referrer extra; putting null clears the stored one.
		referrer = intent.getStringExtra("referrer");
		prefs(context).edit().putString(KEY, referrer).apply();
	}

	public void onAppStart(Context context)
	{
		// The current value is the default, so with nothing stored a referrer set during this run
		// stays.
		referrer = prefs(context).getString(KEY, referrer);
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences("install", Context.MODE_PRIVATE);
	}
}

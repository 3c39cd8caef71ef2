package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the ones kept by the last update, else the defaults from config. An update
 * takes the remote config values (no server) and keeps them.
 */
public final class AppSettings
{
	private static final AppSettings instance = new AppSettings();

	private static final String LOADING_TIMEOUT = "loading.timeout";

	private long loadingTimeout;

	public static AppSettings getInstance()
	{
		return instance;
	}

	public void load(Context context)
	{
		// The stored value wins, but the config default is parsed first, so it must be a valid
		// long even when unused.
		loadingTimeout = prefs(context).getLong(LOADING_TIMEOUT, Long.parseLong(Config.instance().get(LOADING_TIMEOUT)));
	}

	public void update(Context context)
	{
		// A missing or non-numeric remote value throws NumberFormatException before anything is
		// stored.
		loadingTimeout = Long.parseLong(RemoteConfig.getInstance().getString(LOADING_TIMEOUT));
		prefs(context).edit().putLong(LOADING_TIMEOUT, loadingTimeout).apply();
	}

	public long getLoadingTimeout()
	{
		// Zero until load or update runs.
		return loadingTimeout;
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
}

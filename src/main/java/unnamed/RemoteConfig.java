package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote settings by key. There is no server: it keeps the defaults from config and holds the
 * values it is given.
 */
public final class RemoteConfig
{
	/**
	 * One shared instance. Get and set are synchronized on it.
	 */
	private static final RemoteConfig instance = new RemoteConfig();

	private final Map<String, String> values = new HashMap<String, String>();

	public static RemoteConfig getInstance()
	{
		return instance;
	}

	public synchronized String getString(String key)
	{
		// Uses containsKey, not a null check, so a value set to null hides the config default.
		return values.containsKey(key) ? values.get(key) : Config.instance().get(key);
	}

	public synchronized void setValue(String key, String value)
	{
		values.put(key, value);
	}
}

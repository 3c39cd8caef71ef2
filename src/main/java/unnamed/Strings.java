package unnamed;

/**
 * The app's texts by key, from "/strings.properties"; a missing key gives the key itself.
 */
public final class Strings
{
	private static PropertiesLoader strings;

	public static synchronized String get(String key)
	{
		// Loaded once, on first use. The lock keeps two threads from loading it twice.
		if (strings == null)
		{
			strings = new PropertiesLoader();
			strings.load("/strings.properties");
		}
		return strings.getProperty(key, key);
	}
}

/*
 * Lazily builds one instance that loads the properties resource once, then answers lookups by key.
 */
package unnamed;

/**
 * The app's settings by key, from "/config.properties".
 */
public final class Config
{
	private static Config instance;

	private final PropertiesLoader properties = new PropertiesLoader();

	private Config()
	{
		properties.load("/config.properties");
	}

	public static synchronized Config instance()
	{
		if (instance == null)
			instance = new Config();
		return instance;
	}

	public String get(String key)
	{
		return properties.getProperty(key);
	}

	public static boolean isDebug()
	{
		// Only the text true, in any letter case, gives true.
		return Boolean.parseBoolean(instance().get("debug"));
	}
}

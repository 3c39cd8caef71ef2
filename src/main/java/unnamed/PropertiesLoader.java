package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Properties read from a resource on the class path; a missing resource leaves them empty.
 */
public class PropertiesLoader extends Properties
{
	public void load(String resource)
	{
		// Looked up as by Class.getResourceAsStream, so a leading slash means the class path root.
		try (InputStream stream = PropertiesLoader.class.getResourceAsStream(resource))
		{
			if (stream != null)
				load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		} catch (IOException e)
		{
			// A read error is logged, not thrown.
			LogUtil.logError("max-u PropertiesLoader", e);
		}
	}
}

package unnamed;

import android.util.Log;

/**
 * Log tags of the form prefix + simple class name, and error logging.
 */
public final class LogUtil
{
	public static String createTag(String prefix, Class<?> cls)
	{
		return prefix + cls.getSimpleName();
	}

	public static void logError(String tag, Throwable t)
	{
		// valueOf turns a null message into the text "null", so a message is always given.
		Log.e(tag, String.valueOf(t.getMessage()), t);
	}
}

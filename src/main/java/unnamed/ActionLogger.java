package unnamed;

/**
 * Logs the user's actions (screens opened, icons clicked) as analytics events.
 */
public final class ActionLogger
{
	public static final ActionLogger instance = new ActionLogger();

	public void logEvent(String... values)
	{
		// Needs at least one value; values past the second are ignored.
		EventTracker.instance.trackEvent(values[0], values.length > 1 ? values[1] : null);
	}
}

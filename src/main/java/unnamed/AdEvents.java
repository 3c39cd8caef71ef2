package unnamed;

/**
 * The listener ad screens tell about their events, if any.
 */
public final class AdEvents
{
	/**
	 * Null until set, so callers must check it before use.
	 */
	public static AdEventListener listener;
}

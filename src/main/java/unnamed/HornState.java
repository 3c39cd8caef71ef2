package unnamed;

/**
 * The colour index HornView draws with, shared by every HornView.
 */
public final class HornState
{
	/**
	 * Shared by all HornViews; only the setter's view is invalidated.
	 */
	public static int colorIndex;
}

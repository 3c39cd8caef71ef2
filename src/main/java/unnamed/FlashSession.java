package unnamed;

/**
 * Plain stand-in for a camera session that drives the flash: it holds the bound controller.
 */
public final class FlashSession
{
	private final boolean supported;

	public FlashController controller;

	/**
	 * Package-private so sessions come from FlashSessions; support is fixed at creation.
	 */
	FlashSession(boolean supported)
	{
		this.supported = supported;
	}

	public boolean isSupported()
	{
		return supported;
	}

	public void bindController(FlashController controller)
	{
		this.controller = controller;
	}
}

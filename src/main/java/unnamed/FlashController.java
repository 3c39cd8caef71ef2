/*
 * Switches a flash on or off and lets it go on release.
 */
package unnamed;

public interface FlashController
{
	void setEnabled(boolean enabled);

	void release();
}

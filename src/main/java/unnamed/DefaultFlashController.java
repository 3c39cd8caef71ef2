package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Plain stand-in for the camera flash device: it keeps whether the flash is on.
 */
public class DefaultFlashController implements FlashController
{
	public boolean enabled;

	public DefaultFlashController(Activity activity, SharedPreferences prefs)
	{
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public void release()
	{
		// After release the flag reads off; a later setEnabled can turn it on again.
		enabled = false;
	}
}

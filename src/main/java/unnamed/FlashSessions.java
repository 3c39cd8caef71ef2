/*
 * Makes the single shared flash session on the first call, checking flash support only then.
 */
package unnamed;

import android.content.Context;

public final class FlashSessions
{
	private static FlashSession session;

	public static synchronized FlashSession getSession(Context context)
	{
		if (session == null)
			session = new FlashSession(CameraSupport.isFlashUsable(context));
		return session;
	}
}

/*
 * Infers the natural orientation from the current display rotation and the current orientation.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * The device's natural orientation: the one it has at rotation 0.
 */
public final class DeviceOrientation
{
	public static boolean isPortraitNatural(Context context)
	{
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
		boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// A quarter turn swaps the axes, so portrait at 90 degrees means landscape at 0; the
		// result is true when exactly one of the two holds.
		return portrait != turned;
	}
}

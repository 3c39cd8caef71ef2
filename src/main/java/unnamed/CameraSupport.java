/*
 * Asks the package manager whether the device declares any camera, or a camera flash.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class CameraSupport
{
	public static boolean isCameraUsable(Context context)
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	/**
	 * Reflects only the declared feature, not whether the flash is free or permitted.
	 */
	public static boolean isFlashUsable(Context context)
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}
}

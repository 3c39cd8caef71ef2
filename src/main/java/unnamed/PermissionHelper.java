package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests: each request gets its own code, and the activity's result for that
 * code is handed to the request's callback, one call per permission.
 */
public final class PermissionHelper
{
	/**
	 * Pending callbacks by request code. Each is removed when its result arrives.
	 */
	private static final SparseArray<PermissionCallback> callbacks = new SparseArray<PermissionCallback>();

	/**
	 * Starts at 1 and only grows, so codes of pending requests never clash.
	 */
	private static int nextRequestCode = 1;

	public static boolean isCameraGranted(Activity activity)
	{
		return activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Permissions already held are answered at once; the others are asked for together.
	 */
	public static synchronized void requestPermissions(Activity activity, PermissionCallback callback, List<String> permissions)
	{
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions)
		{
			// Held permissions are reported at once, before the request for the rest.
			if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
				callback.onPermissionResult(permission, true);
			else
				missing.add(permission);
		}
		// If all are held, no request is made and no callback is stored.
		if (!missing.isEmpty())
		{
			int requestCode = nextRequestCode++;
			callbacks.put(requestCode, callback);
			activity.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
		}
	}

	public static synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// An unknown code, or one already answered, is ignored.
		PermissionCallback callback = callbacks.get(requestCode);
		callbacks.remove(requestCode);
		if (callback != null)
		{
			// A permission with no grant result counts as denied.
			for (int i = 0; i < permissions.length; i++)
				callback.onPermissionResult(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
		}
	}
}

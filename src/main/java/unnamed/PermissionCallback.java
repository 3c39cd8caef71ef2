/*
 * Receives whether one named permission was granted.
 */
package unnamed;

public interface PermissionCallback
{
	void onPermissionResult(String permission, boolean granted);
}

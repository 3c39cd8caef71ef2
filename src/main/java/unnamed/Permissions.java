/*
 * Checks and requests the microphone permission and checks the camera one. Requests go through
 * PermissionHelper, so the callback hears at once if the permission is already held, and otherwise
 * after the activity's request result.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collections;

/**
 * The microphone permission that blowing needs, and the camera one the background toggle needs.
 */
public final class Permissions {

    public static boolean hasRecordPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestRecordPermission(Activity activity, PermissionCallback callback) {
        PermissionHelper.requestPermissions(activity, callback, Collections.singletonList(Manifest.permission.RECORD_AUDIO));
    }

    public static boolean isCameraAllowed(Activity activity) {
        return PermissionHelper.isCameraGranted(activity);
    }
}

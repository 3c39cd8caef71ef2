package com.dorlavia.android.util.widget.preference;

import android.Manifest;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.dorlavia.android.util.camera.flash.FlashMode;

import java.util.Collections;

import unnamed.FlashPrefs;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;

/**
 * Change listener for the camera-background checkbox that requires the camera permission before
 * enabling. Turning it off, or on with the permission already granted, notifies the activity and
 * accepts the change. Turning it on without the permission rejects the change and requests CAMERA.
 * If the permission is granted, the callback checks the box itself and notifies the activity. When
 * a flash preference is present and the default flash mode is FLASH, it also ticks that preference
 * and stores FLASH. If the permission is denied, the box stays unchecked.
 */
public final class PPreferenceActivity$5
    implements Preference.OnPreferenceChangeListener
{

    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // Stays false on the permission-request path, so the checkbox is not changed by the click
        // itself, only later by the callback.
        boolean shouldChangeState = false;


        if (((Boolean) newValue).booleanValue ()
                && !PermissionHelper.isCameraGranted (activity)) {

            {
                PermissionHelper.requestPermissions (activity,
                        new PermissionCallback () {

                            public void onPermissionResult (String permission, boolean granted)
                            {
                                if (granted) {
                                    // setChecked does not run this change listener again, so
                                    // checking the box here does not request the permission a
                                    // second time.
                                    PPreferenceActivity$5.this.preference.setChecked (true);
                                    activity.onCameraBackgroundChanged (true);
                                    if (granted) {
                                        if (flashPreference != null)
                                            if (PPreferenceActivity.defaultFlashMode () == FlashMode.FLASH) {
                                                flashPreference.setChecked (granted);
                                                FlashPrefs.put (activity.preferences, FlashMode.FLASH);
                                            }
                                    }
                                }
                            }
                        }, Collections.singletonList (Manifest.permission.CAMERA));
            }
        } else {
            activity.onCameraBackgroundChanged (((Boolean) newValue).booleanValue ());
            shouldChangeState = true;
        }

        return shouldChangeState;
    }

    final PPreferenceActivity activity;
    final CheckBoxPreference preference;
    final CheckBoxPreference flashPreference;

    public PPreferenceActivity$5 (PPreferenceActivity prefsActivity, CheckBoxPreference checkboxpreference)
    {
        activity = prefsActivity;
        preference = checkboxpreference;
        flashPreference = null;
    }
}

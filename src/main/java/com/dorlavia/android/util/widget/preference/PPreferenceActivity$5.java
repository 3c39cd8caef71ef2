package com.dorlavia.android.util.widget.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.dorlavia.android.util.camera.flash.FlashMode;

import unnamed.CameraPermissionCallback;
import unnamed.CameraPermissions;
import unnamed.FlashPrefs;

public final class PPreferenceActivity$5
    implements Preference.OnPreferenceChangeListener
{

    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        boolean shouldChangeState = false;


        // Turning on without camera permission rejects the change now; the box is checked later
        // only if permission is granted.
        if (((Boolean) newValue).booleanValue ()
                && !CameraPermissions.hasCameraPermission (activity)) {

            {
                CameraPermissions.requestCameraPermission (activity,
                        new CameraPermissionCallback () {

                            public void onCameraPermissionResult (String permission, boolean granted)
                            {
                                if (granted) {
                                    PPreferenceActivity$5.this.preference.setChecked (true);
                                    activity.onAdStateChanged (true);
                                    if (granted) {
                                        // flashPreference is always null here, so the flash branch
                                        // never runs.
                                        if (flashPreference != null)
                                            if (PPreferenceActivity.defaultFlashMode () == FlashMode.FLASH) {
                                                flashPreference.setChecked (granted);
                                                FlashPrefs.saveFlashMode (activity.preferences, FlashMode.FLASH);
                                            }
                                    }
                                }
                            }
                        });
            }
        } else {
            activity.onAdStateChanged (((Boolean) newValue).booleanValue ());
            // Turning off, or turning on with permission held, is accepted at once and reported to
            // the activity.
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

package com.dorlavia.android.util.widget.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.util.Log;
import android.view.View;

import com.dorlavia.android.util.Style;

import unnamed.DeviceOrientation;
import unnamed.LogUtil;

/**
 * Checkbox preference styled through Style. Its static helpers choose and apply a sensor
 * orientation from two stored flags. "orientation.native.portrait" caches whether the device's
 * natural orientation is portrait and is written the first time it is read. "orientation.native"
 * (default true) says whether to use that natural orientation. When the two flags agree, portrait
 * is chosen; otherwise landscape. syncOrientation applies the choice and reports whether it
 * matches the device's current natural reading.
 */
public class OrientationPreference extends CheckBoxPreference {

    private static final String PREF_ORIENTATION_NATIVE_PORTRAIT = "orientation.native.portrait";
    private static final String PREF_ORIENTATION_NATIVE = "orientation.native";

    private static final String TAG = LogUtil.createTag("max-u ", OrientationPreference.class);

	/**
	 * Changes nothing when the activity already requests this orientation. Otherwise it sets the
	 * orientation and writes isNative only when the key is missing or differs, which avoids a
	 * redundant commit.
	 */
	private static void applyOrientation(Activity activity, SharedPreferences prefs,
				int orientation, boolean isNative) {
		
				if (activity.getRequestedOrientation() != orientation) 
				{
					activity.setRequestedOrientation(orientation);
					
					if (!prefs.contains(PREF_ORIENTATION_NATIVE)
					|| (prefs.getBoolean(PREF_ORIENTATION_NATIVE, true) != isNative))
						prefs.edit().putBoolean(PREF_ORIENTATION_NATIVE, isNative).commit();
				}
			}

	public static boolean syncOrientation(Activity activity, SharedPreferences prefs)
	{
	    boolean useNative = isNativeOrientation(prefs);
		boolean portrait = DeviceOrientation.isPortraitNatural(activity);
		boolean portraitNative = readPortraitNative(activity, prefs);
		
		// Worked cases: a natural-portrait device with native true gives portrait; a
		// natural-landscape device with native true gives landscape (false != true); a
		// natural-portrait device with native false gives landscape.
		if (portraitNative == useNative)
		{

            Log.d (LogUtil.createTag("max-u ", activity.getClass()), "apply portrait");
			applyOrientation(activity, prefs, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, useNative);
		}
		else
		{
            Log.d (LogUtil.createTag("max-u ", activity.getClass()), "apply landscape");
			applyOrientation(activity, prefs, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, useNative);
		}
		
		// Compares the live natural reading with the chosen axis. A cached portrait flag that no
		// longer matches the live reading makes this return false.
		return portrait == (portraitNative == useNative);
	}
	
	public static boolean isMatchingOrientation(Context activity, SharedPreferences prefs)
	{
		return (readPortraitNative(activity, prefs) == isNativeOrientation(prefs));
	}
	
	private static boolean isNativeOrientation(SharedPreferences prefs)
	{
		return prefs.getBoolean(PREF_ORIENTATION_NATIVE, true);
	}
	
	/**
	 * Caches the first detection. Later calls return that stored value until the key is removed,
	 * for example by the reset dialog clearing the preferences.
	 */
	private static boolean readPortraitNative(Context activity, SharedPreferences prefs)
	{
		if (prefs.contains(PREF_ORIENTATION_NATIVE_PORTRAIT)) {
			return prefs.getBoolean(PREF_ORIENTATION_NATIVE_PORTRAIT, false);
		} else {
			boolean portrait = DeviceOrientation.isPortraitNatural(activity);
			prefs.edit().putBoolean(PREF_ORIENTATION_NATIVE_PORTRAIT, portrait).commit();
			return portrait;
		}
		
	}

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Style.applyPreferenceStyle(view);
    }

    protected OrientationPreference(Context context) {
        super(context);
    }
}

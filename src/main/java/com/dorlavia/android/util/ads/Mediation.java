/*
 * Classifies mediation adapters by class-name suffix, names error codes, and reports ad events:
 * logEvent builds a "format_action" name and a lowercase source label, sends both to
 * EventTracker.instance, and echoes them to Logcat only in debug builds.
 */
package com.dorlavia.android.util.ads;

import android.util.Log;

import java.util.Locale;

import unnamed.EventTracker;
import unnamed.Config;

public final class Mediation {

	public enum SOURCE {
		ADMOB, FACEBOOK, MOPUB, INFOSAPPS, UNKNOWN
	}

	public enum FORMAT {
		BANNER, INTERSTITIAL, NATIVE
	}

	public enum ACTION {
		SHOW, CLICK, FAIL
	}

	public static SOURCE detectSource(CharSequence className) {
		if (className == null)
			return SOURCE.UNKNOWN;
		String name = className.toString();
		// Only the class-name suffix is checked, in this order, so "com.x.FacebookAdapter" gives
		// FACEBOOK and any other name gives UNKNOWN.
		if (name.endsWith("AdMobAdapter")) return SOURCE.ADMOB;
		else if (name.endsWith("FacebookAdapter")) return SOURCE.FACEBOOK;
		else if (name.endsWith("MoPubAdapter")) return SOURCE.MOPUB;
		else if (name.endsWith("InfosAppsAdapter")) return SOURCE.INFOSAPPS;
		return SOURCE.UNKNOWN;
	}

	// Maps an ad network error code to a readable name.
	public static String errorCodeName(int errorCode) {
		switch (errorCode) {
		case 0:
			return "INTERNAL_ERROR";
		case 1:
			return "INVALID_REQUEST";
		case 2:
			return "NETWORK_ERROR";
		case 3:
			return "NO_FILL";
		default:
			// Unlisted codes fall back to the number as text, so 7 becomes "7".
			return String.valueOf(errorCode);
		}
	}

	public static void logEvent(FORMAT format, ACTION action, SOURCE source,
			String adUnitId) {
		// Locale.ROOT keeps lowercasing independent of the device locale, so BANNER and CLICK
		// always give "banner_click".
		String eventName = format.toString().toLowerCase(Locale.ROOT) + "_"
				+ action.toString().toLowerCase(Locale.ROOT);
		String eventLabel = source.toString().toLowerCase(Locale.ROOT);
		if (adUnitId != null)
			eventLabel += " (" + adUnitId + ")";

		EventTracker.instance.trackEvent(eventName, eventLabel);
		if (Config.isDebug())
			Log.e("Ads", eventName + " -> " + eventLabel);
	}

	public static void logWarning(String title, String sub) {
		if (Config.isDebug())
			Log.w("Ads", title + " -> " + sub);
	}

}

package com.dorlavia.android.util.widget.preference;

import android.preference.Preference;

import unnamed.Links;

/**
 * Opens the more-apps link through Links.openMoreApps for the owning preference activity, then
 * reports the click as handled.
 */
public final class PPreferenceActivity$2
    implements Preference.OnPreferenceClickListener
{

    public final boolean onPreferenceClick(Preference preference)
    {
        Links.openMoreApps (activity);
        return true;
    }

    final PPreferenceActivity activity;

    public PPreferenceActivity$2 (PPreferenceActivity prefsActivity)
    {
        activity = prefsActivity;
    }
}

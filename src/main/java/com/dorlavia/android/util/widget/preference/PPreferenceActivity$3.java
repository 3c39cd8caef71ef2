package com.dorlavia.android.util.widget.preference;

import android.preference.Preference;

import unnamed.Config;
import unnamed.Links;

/**
 * Opens the store page for the package name read from Config under "package.paid", then reports
 * the click as handled.
 */
public final class PPreferenceActivity$3
    implements Preference.OnPreferenceClickListener
{

    public final boolean onPreferenceClick(Preference preference)
    {
        Links.openStorePage (activity, Config.instance ().get (
                "package.paid"));
        return true;
    }

    final PPreferenceActivity activity;

    public PPreferenceActivity$3 (PPreferenceActivity prefsActivity)
    {
        activity = prefsActivity;
    }
}

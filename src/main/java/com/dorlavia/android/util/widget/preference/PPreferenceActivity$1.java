package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;

import unnamed.Strings;

/**
 * Handles a click on the reset entry with a yes/no dialog showing a localized message. Yes clears
 * every key in the preference manager's SharedPreferences, which includes the cached orientation
 * flags. It then rebuilds the list through buildPreferences and adds the about entry again, since
 * that entry is added separately. No cancels the dialog. The click is always reported as handled.
 */
public final class PPreferenceActivity$1
    implements Preference.OnPreferenceClickListener
{

    public final boolean onPreferenceClick(Preference preference)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder (activity).setMessage (Strings
                .get ("preference.reset.message"));
        builder.setPositiveButton (activity.getString (android.R.string.yes),
                new DialogInterface.OnClickListener () {

                    public void onClick (
                            DialogInterface dialog, int id)
                    {

                        if (activity.preferences.contains ("orientation.native.portrait")) {

                            activity.preferences.getBoolean (
                                    "orientation.native.portrait", false);
                        }

                        // commit writes synchronously, so the rebuild that follows reads the
                        // cleared store.
                        activity.getPreferenceManager ()
                                .getSharedPreferences ().edit ().clear ()
                                .commit ();
                        activity.buildPreferences ();
                        activity.addAboutPreference ();

                    }

                });
        builder
                .setNegativeButton (activity.getString (android.R.string.no),
                       new DialogInterface.OnClickListener () {

                            @Override
                            public void onClick (
                                    DialogInterface dialog, int which)
                            {
                                dialog.cancel ();

                            }
                        });
        builder.show ();
        return true;
    }

    final PPreferenceActivity activity;

    public PPreferenceActivity$1 (PPreferenceActivity prefsActivity)
    {
        activity = prefsActivity;
    }
}

/*
 * A level preference whose debug text and summary change only when the app config's "debug" entry
 * reads as true, and whose easy and hard labels come from localized strings looked up with
 * "android-util".
 */
package unnamed;

import android.widget.TextView;

import com.dorlavia.partyhorn.free.Preferences;

public final class DebugTextPreference extends LevelPreference {
    public DebugTextPreference(Preferences activity, String keyString, int titleId, int messageId, int layoutId) {
        super(activity, keyString, titleId, messageId, layoutId);
    }

    @Override
    public final void updateDebugText(TextView txtDebug) {
        // Boolean.valueOf is true only for "true" in any letter case, so a missing entry (null) or
        // other text leaves the view's current text untouched.
        if (Boolean.valueOf(AppConfig.INSTANCE.get("debug"))) {
            txtDebug.setText(String.valueOf(value));
        }
    }

    @Override public final void setEasyText(TextView txt) {
        int appLang = Localization.appLanguage;
        txt.setText(Localization.get("easy", "android-util"));
    }

    @Override public final void setHardText(TextView txt) {
        int appLang = Localization.appLanguage;
        txt.setText(Localization.get("hard", "android-util"));
    }

    /**
     * Outside debug mode the call is dropped, so the preference keeps whatever summary it already
     * had.
     */
    @Override public final void setSummary(CharSequence summary) {
        if (Boolean.valueOf(AppConfig.INSTANCE.get("debug"))) {
            super.setSummary(summary);
        }
    }
}

package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;

import com.dorlavia.android.util.Style;

/**
 * Preferences drawn with the style's preference title and summary.
 */
public final class PreferenceFactory
{
	public static Preference createPreference(Context context)
	{
		return new Preference(context)
		{
			@Override
			protected void onBindView(View view)
			{
				super.onBindView(view);
				// The style is applied after the default binding, each time the row is bound.
				Style.applyPreferenceStyle(view);
			}
		};
	}

	/**
	 * A checkbox stored under key, titled by the key's text, on until set otherwise.
	 */
	public static CheckBoxPreference createCheckBox(Context context, String key)
	{
		CheckBoxPreference checkBox = new CheckBoxPreference(context)
		{
			@Override
			protected void onBindView(View view)
			{
				super.onBindView(view);
				Style.applyPreferenceStyle(view);
			}
		};
		checkBox.setKey(key);
		// The key doubles as the string key, so a missing text shows the key itself.
		checkBox.setTitle(Strings.get(key));
		// Used only while nothing is stored under key.
		checkBox.setDefaultValue(true);
		return checkBox;
	}
}

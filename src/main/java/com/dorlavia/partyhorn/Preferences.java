/*
 * A settings screen with static helpers that read and write the stored options MainActivity uses:
 * the background toggle and color, blow control and its threshold. buildPreferences builds the
 * screen in code. It shows the blow section only when BlowDetector reports support, and it keeps
 * the color picker and threshold slider enabled only when their controlling checkboxes allow them.
 * Turning blow control on without the record permission is refused at first and completed in the
 * permission callback.
 */
package com.dorlavia.partyhorn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.widget.TextView;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.sound.ihm.VolumePreference;
import com.dorlavia.android.util.widget.preference.ColorPickerPreference;
import com.dorlavia.android.util.widget.preference.PPreferenceActivity;
import com.dorlavia.android.util.widget.preference.PPreferenceActivity$1;
import com.dorlavia.android.util.widget.preference.PPreferenceActivity$2;
import com.dorlavia.android.util.widget.preference.PPreferenceActivity$5;
import com.dorlavia.android.util.widget.preference.SeekBarPreference;

import unnamed.AppConfig;
import unnamed.BlowDetector;
import unnamed.Config;
import unnamed.FlashPrefs;
import unnamed.PermissionCallback;
import unnamed.Permissions;
import unnamed.PreferenceFactory;
import unnamed.Strings;

public class Preferences extends PPreferenceActivity
{
	private CheckBoxPreference		toggleCheckBox;
	private ColorPickerPreference	colorPicker;

	public static boolean isActivated(SharedPreferences preferences)
	{
		return FlashPrefs.get(preferences, true);
	}

	public static void saveBlowActivated(SharedPreferences preferences, boolean value)
	{
		preferences.edit().putBoolean("blow.activate", value).commit();
	}

	public static boolean isBlowActivated(SharedPreferences preferences, Context context)
	{
		// Blow control defaults to on, but it counts only where BlowDetector supports the device.
		return preferences.getBoolean("blow.activate", true) && BlowDetector.isSupported(context);
	}

	public static int getBackgroundColor(SharedPreferences preferences)
	{
		return preferences.getInt("background.color", Color.WHITE);
	}

	public static int getBlowThreshold(SharedPreferences preferences)
	{
		// The threshold is stored as a negative slider value, from -20 to -5 with default -13, and
		// returned with the sign flipped. A stored -13 gives 13.
		int value = preferences.getInt("blow.threshold", -13);
		return value * -1;
	}

	@Override
	public final void onCameraBackgroundChanged(boolean enabled)
	{
		// The color picker is usable only while the background toggle is unchecked.
		colorPicker.setEnabled(!enabled);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void buildPreferences()
	{
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(this));

		super.addPreference("follow.us", R.drawable.ic_action_facebook)
				.setOnPreferenceClickListener(new PPreferenceActivity$2(this));

		PreferenceCategory backgroundCategory = addCategory(Strings.get("background.title"));
		colorPicker = new ColorPickerPreference(this, "background.color");
		toggleCheckBox = PreferenceFactory.createCheckBox(this, "flash.enabled");
		backgroundCategory.addPreference(toggleCheckBox);
		backgroundCategory.addPreference(colorPicker);

		if (BlowDetector.isSupported(this))
		{
			final CheckBoxPreference blowCheckBox = PreferenceFactory.createCheckBox(this, "blow.activate");
			// The slider stores its value under blow.threshold, the key getBlowThreshold reads.
			// Its ends are labelled easy and hard, and the number and summary are shown only in
			// debug builds.
			final SeekBarPreference thresholdPreference = new SeekBarPreference(this, "blow.threshold", -20, -5, -13)
			{
				@Override
				public void setMinText(TextView view)
				{
					view.setText(String.valueOf(Strings.get("easy")));
				}

				@Override
				public void setMaxText(TextView view)
				{
					view.setText(String.valueOf(Strings.get("hard")));
				}

				@Override
				public void setValueText(TextView view)
				{
					if (Config.isDebug())
						super.setValueText(view);
				}

				@Override
				public void setSummary(CharSequence summary)
				{
					if (Config.isDebug())
						super.setSummary(summary);
				}
			};
			blowCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, final Object newValue)
				{
					boolean returnValue = false;
					// Turning blow control on is accepted at once only if the record permission is
					// held. Otherwise the change is refused, and the callback checks the box and
					// enables the slider if permission is granted. Turning it off is always
					// accepted and disables the slider.
					if ((Boolean) newValue)
					{
						if (Permissions.hasRecordPermission(Preferences.this))
						{
							thresholdPreference.setEnabled((Boolean) newValue);
							returnValue = true;
						} else
						{
							Permissions.requestRecordPermission(Preferences.this, new PermissionCallback()
							{
								@Override
								public void onPermissionResult(String permission, boolean granted)
								{
									if (granted)
									{
										blowCheckBox.setChecked(true);
										thresholdPreference.setEnabled((Boolean) newValue);
									}
								}
							});
						}
					} else
					{
						returnValue = true;
						thresholdPreference.setEnabled((Boolean) newValue);
					}
					return returnValue;
				}
			});
			thresholdPreference.setTitle(Strings.get("blow.threshold"));

			PreferenceCategory blowControlCategory = addCategory(Strings.get("blow.title"));
			blowControlCategory.addPreference(blowCheckBox);
			blowControlCategory.addPreference(thresholdPreference);

			// The slider's enabled state is matched to the checkbox's current value when the
			// screen is built.
			thresholdPreference.setEnabled(blowCheckBox.isChecked());
		}

		PreferenceCategory miscellaneous = addCategory(Strings.get("miscellaneous"));

		miscellaneous.addPreference(new VolumePreference(this));

		Preference resetPreference = PreferenceFactory.createPreference(this);
		resetPreference.setTitle(Strings.get("preference.reset.title"));
		resetPreference.setOnPreferenceClickListener(new PPreferenceActivity$1(this));
		// The reset entry is added directly to the screen, not to the miscellaneous category.
		getPreferenceScreen().addPreference(resetPreference);

		// With the camera not allowed, the toggle is shown unchecked.
		if (!Permissions.isCameraAllowed(this) && toggleCheckBox != null)
			toggleCheckBox.setChecked(false);

		if (toggleCheckBox != null)
		{
			toggleCheckBox.setOnPreferenceChangeListener(new PPreferenceActivity$5(this, toggleCheckBox));

			// The color picker is matched to the toggle's state once, after any unchecking above.
			onCameraBackgroundChanged(toggleCheckBox.isChecked());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Unlike MainActivity, which always asks for sensor landscape, this screen asks for it
		// only when AppConfig says so.
		if (AppConfig.shouldLockOrientation(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
}

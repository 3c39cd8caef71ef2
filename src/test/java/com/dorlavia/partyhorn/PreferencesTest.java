/*
 * Drives the Preferences activity as a user would: it reads list titles from the ListView adapter,
 * clicks entries by title, works the dialogs found through ShadowDialog and answers permission
 * requests. It then checks results through Preferences' static getters, the same values
 * MainActivity reads. open builds the screen and idles the looper so posted setup runs. click
 * looks up the position by title each time, because the list can change. grant checks that exactly
 * one permission was requested and feeds a granted result. find walks the view tree depth-first
 * for the first view of a type.
 */
package com.dorlavia.partyhorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dorlavia.android.util.widget.preference.ColorPickerHuePreference;
import com.dorlavia.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ColorPickerView;
import unnamed.Config;
import unnamed.EventTracker;
import unnamed.HueSettings;

/**
 * The settings screen as a user runs it: entries, dialogs, and the values MainActivity reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest
{
	/**
	 * Expected titles in list order, category headers included. The reset test compares against
	 * the same list to show it is rebuilt identically.
	 */
	private static final List<String>	ENTRIES	= Arrays.asList("Follow us", "Background", "Camera as background",
			"Background colour", "Blow", "Blow into the microphone", "Blow sensitivity", "Miscellaneous", "Volume",
			"Reset all settings", "About");

	private SharedPreferences			prefs;

	@Before
	public void setUp()
	{
		// Declares a microphone before each test so the screen sees the device as able to record.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void entriesAndDialogsSaveWhatMainActivityReads()
	{
		Preferences screen = open();
		assertEquals(ENTRIES, titles(screen));

		click(screen, "Follow us");
		// The Follow us entry opens the author URL taken from Config.
		assertEquals(Uri.parse(Config.instance().get("url.author")), shadowOf(screen).getNextStartedActivity().getData());
		click(screen, "About");
		// About opens a dialog and leaves the list unchanged.
		assertEquals("About", titles(screen).get(titles(screen).size() - 1));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		click(screen, "Volume");
		// The volume dialog's seek bar is set to 3 and confirmed. The music stream volume then
		// reads 3.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SeekBar.class).setProgress(3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(3, ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		click(screen, "Blow sensitivity");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The dialog's progress and the stored threshold differ: progress 2 reads back as 18.
		assertEquals(18, Preferences.getBlowThreshold(prefs));

		click(screen, "Background colour");
		ColorPickerView picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ColorPickerView.class);
		((ViewGroup) picker.getChildAt(1)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Color.RED, Preferences.getBackgroundColor(prefs));
		// Choosing a colour leaves the camera background off.
		assertFalse(Preferences.isActivated(prefs));
	}

	@Test
	public void resetClearsEverythingAndRebuildsTheList()
	{
		// Stores a blow threshold of -6 and a blue background, so the reset has something to undo.
		prefs.edit().putInt("blow.threshold", -6).putInt("background.color", Color.BLUE).commit();
		Preferences screen = open();

		click(screen, "Reset all settings");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancel changes nothing: the stored -6 reads back as 6 through getBlowThreshold.
		assertEquals(6, Preferences.getBlowThreshold(prefs));

		click(screen, "Reset all settings");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// After confirming, the defaults apply: a threshold of 13 and a white background.
		assertEquals(13, Preferences.getBlowThreshold(prefs));
		assertEquals(Color.WHITE, Preferences.getBackgroundColor(prefs));
		assertEquals(ENTRIES, titles(screen));
	}

	@Test
	public void blowCheckBoxWaitsForTheMicrophone()
	{
		// Blow is stored as off, which keeps the threshold entry disabled.
		prefs.edit().putBoolean("blow.activate", false).commit();
		Preferences screen = open();
		CheckBoxPreference blow = (CheckBoxPreference) screen.findPreference("blow.activate");
		Preference threshold = screen.findPreference("blow.threshold");
		assertFalse(threshold.isEnabled());

		// Without the permission, the click only requests the microphone, and the box stays
		// unchecked until it is granted.
		click(screen, "Blow into the microphone");
		assertFalse(blow.isChecked());
		assertFalse(Preferences.isBlowActivated(prefs, screen));

		// The grant completes the pending click: the box is checked and the threshold entry is
		// enabled.
		grant(screen, Manifest.permission.RECORD_AUDIO);
		assertTrue(blow.isChecked());
		assertTrue(threshold.isEnabled());
		assertTrue(Preferences.isBlowActivated(prefs, screen));

		click(screen, "Blow into the microphone");
		assertFalse(Preferences.isBlowActivated(prefs, screen));
		assertFalse(threshold.isEnabled());
	}

	@Test
	public void toggleAsksForTheCameraAndDisablesThePicker()
	{
		// The stored true has no effect until the camera permission is granted.
		prefs.edit().putBoolean("flash.enabled", true).commit();
		Preferences screen = open();
		CheckBoxPreference toggle = (CheckBoxPreference) screen.findPreference("flash.enabled");
		Preference picker = screen.findPreference("background.color");
		// Without the camera the toggle is shown off, whatever was stored.
		assertFalse(toggle.isChecked());
		assertTrue(picker.isEnabled());

		click(screen, "Camera as background");
		assertFalse(toggle.isChecked());
		assertTrue(picker.isEnabled());

		grant(screen, Manifest.permission.CAMERA);
		assertTrue(toggle.isChecked());
		assertFalse(picker.isEnabled());
		assertTrue(Preferences.isActivated(prefs));

		click(screen, "Camera as background");
		assertFalse(toggle.isChecked());
		assertTrue(picker.isEnabled());
	}

	@Test
	public void backGoesThroughTheInterstitialUnlessAdsAreRemoved()
	{
		Pair<String, String> noFill = new Pair<String, String>("interstitial_fail", "unknown (interstitial)");
		EventTracker.instance.events.clear();
		Preferences screen = open();
		// A full down/up back press. With no ad available, it logs the failure event and finishes.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(EventTracker.instance.events.contains(noFill));
		assertTrue(screen.isFinishing());

		EventTracker.instance.events.clear();
		// The same stored value that LauncherTest uses for removed ads. With it, the screen
		// creates no ad manager and logs no failure.
		prefs.edit().putInt("pref.pactivity", 3644).commit();
		screen = open();
		assertNull(screen.adManager);
		assertFalse(EventTracker.instance.events.contains(noFill));
	}

	@Test
	public void hueConfigurationDefaultsAndStoredFields()
	{
		HueSettings settings = ColorPickerHuePreference.loadConfiguration(prefs, "hue");
		assertEquals(0, settings.hue);
		assertEquals(1f, settings.saturation, 0);
		assertEquals(1f, settings.contrast, 0);
		assertEquals(50, settings.centerY);
		assertEquals(10, settings.thickness);

		// Here 90 reads as -90 and 500 as 0.5. The unreadable third field leaves value at its
		// default of 1 and mode at 0.
		prefs.edit().putString("hue", "90;500;x").commit();
		settings = ColorPickerHuePreference.loadConfiguration(prefs, "hue");
		assertEquals(-90, settings.hue);
		assertEquals(0.5f, settings.saturation, 0);
		assertEquals(1f, settings.value, 0);
		assertEquals(0, settings.mode);
	}

	private static Preferences open()
	{
		Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
		// Runs work posted during setup, such as building the list, before the test reads it.
		ShadowLooper.idleMainLooper();
		return screen;
	}

	private static List<String> titles(Preferences screen)
	{
		ListAdapter adapter = screen.getListView().getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(String.valueOf(((Preference) adapter.getItem(i)).getTitle()));
		return titles;
	}

	private static void click(Preferences screen, String title)
	{
		ListView list = screen.getListView();
		// The position is looked up from the current titles, since the list may have been rebuilt
		// since the last click.
		list.performItemClick(null, titles(screen).indexOf(title), 0);
		ShadowLooper.idleMainLooper();
	}

	private static void grant(Preferences screen, String permission)
	{
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		// Exactly this one permission must have been requested.
		assertEquals(Arrays.asList(permission), Arrays.asList(request.requestedPermissions));
		// Granting in the shadow as well means later permission checks agree with the granted
		// callback.
		shadowOf(screen).grantPermissions(permission);
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
	}

	private static <T extends View> T find(View view, Class<T> type)
	{
		// Depth-first in child order, the first match wins. Returns null when no view of the type
		// exists.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}

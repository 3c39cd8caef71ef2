/*
 * Tests a hidden shortcut that shows or hides a HornView as the last child of the top bar's
 * parent. The sequence is: the menu key held down, or the settings button touched down;
 * volume-down pressed exactly three times; then volume-up pressed three times. Events go through
 * the activity's dispatchKeyEvent and the button's dispatchTouchEvent, so the activity's own
 * counting sees each sequence in order. hornView returns null when the last child is not a
 * HornView, which the tests read as hidden.
 */
package com.dorlavia.partyhorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.HornState;
import unnamed.HornView;

@RunWith(RobolectricTestRunner.class)
public class HornOverlayTest
{
	private MainActivity activity;
	private View settingsButton;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The settings button is the first child of the first child of the top container.
		settingsButton = ((ViewGroup) activity.topBar.topContainer.getChildAt(0)).getChildAt(0);
	}

	private void touchSettings(int action)
	{
		// Touches at (1, 1) with down time 0 and the current uptime as event time.
		settingsButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	private void key(int action, int keyCode)
	{
		activity.dispatchKeyEvent(new KeyEvent(action, keyCode));
	}

	private void press(int keyCode, int times)
	{
		for (int i = 0; i < times; i++)
		{
			key(KeyEvent.ACTION_DOWN, keyCode);
			// Each press is a full down/up pair, and each pair counts once.
			key(KeyEvent.ACTION_UP, keyCode);
		}
	}

	/** Menu held, volume-down x3, volume-up x3, menu released. */
	private void shortcut()
	{
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		press(KeyEvent.KEYCODE_VOLUME_DOWN, 3);
		press(KeyEvent.KEYCODE_VOLUME_UP, 3);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
	}

	private HornView hornView()
	{
		ViewGroup root = (ViewGroup) activity.topBar.getParent();
		View last = root.getChildAt(root.getChildCount() - 1);
		return last instanceof HornView ? (HornView) last : null;
	}

	@Test
	public void menuAndVolumeKeysToggleTheHornView()
	{
		// colorIndex is set to 3 first, so the reset to 0 when the view shows can be observed.
		HornState.colorIndex = 3;
		shortcut();

		HornView view = hornView();
		assertNotNull(view);
		assertEquals(0, HornState.colorIndex);
		// The level change reaches the view through a posted update. Idling the main looper runs
		// it before blow and level are read.
		view.listener.onBlowLevel(0.75f);
		ShadowLooper.idleMainLooper();
		assertEquals(0.75f, view.blow, 0f);
		assertEquals(view.listener.getLevel(), view.level, 0f);

		// Menu released and pressed anew starts a new count: hide, then show again.
		shortcut();
		assertNull(hornView());
		shortcut();
		assertNotNull(hornView());
	}

	@Test
	public void settingsButtonHeldCountsAsMenu()
	{
		touchSettings(MotionEvent.ACTION_DOWN);
		press(KeyEvent.KEYCODE_VOLUME_DOWN, 3);
		press(KeyEvent.KEYCODE_VOLUME_UP, 3);
		assertNotNull(hornView());
	}

	@Test
	public void pressesPastThreeOrMenuReleasedDoNotToggle()
	{
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		// Four volume-down presses overshoot the count of three, so the volume-up presses that
		// follow toggle nothing.
		press(KeyEvent.KEYCODE_VOLUME_DOWN, 4);
		press(KeyEvent.KEYCODE_VOLUME_UP, 3);
		assertNull(hornView());

		// Up then down on the settings button starts a fresh hold. Releasing it between the
		// volume-down and volume-up presses then breaks the sequence.
		touchSettings(MotionEvent.ACTION_UP);
		touchSettings(MotionEvent.ACTION_DOWN);
		press(KeyEvent.KEYCODE_VOLUME_DOWN, 3);
		touchSettings(MotionEvent.ACTION_UP);
		press(KeyEvent.KEYCODE_VOLUME_UP, 3);
		assertNull(hornView());
	}
}

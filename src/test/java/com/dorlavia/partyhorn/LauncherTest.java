/*
 * Tests the launcher's loading screen. It plays a scale animation on its loading view and, on its
 * first timer tick, starts MainActivity and finishes. That tick falls between 1900 and 2100 ms
 * after creation. It launches only once. tickRules repeats the launch under different remote
 * config and preference values and checks which log message explains why no interstitial was
 * shown. After each case it restores the remote value to the bundled Config default.
 */
package com.dorlavia.partyhorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import unnamed.Config;
import unnamed.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
	@Test
	public void loadingScreenOpensMainActivityAtFirstTick()
	{
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).create();
		// Read right after create, so the idle offsets below count from onCreate.
		long created = SystemClock.uptimeMillis();
		Launcher launcher = controller.start().resume().visible().get();
		// The loading view plays its scale animation.
		assertNotNull(((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0).getAnimation());

		// Idles to 1900 ms after creation. The next 200 ms, up to 2100 ms, is where the first tick
		// must land.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1900 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertFalse(launcher.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		// Launched once: later ticks open nothing more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	private static void assertFirstTickLaunches(String logged)
	{
		// Clearing the log keeps messages from earlier launches in the same test from satisfying
		// the search.
		ShadowLog.clear();
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// 2500 ms is past the first tick, which fell by 2100 ms in the test above.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		boolean found = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(launcher.tag))
			found |= item.msg.startsWith(logged);
		assertTrue(logged, found);
	}

	@Test
	public void tickRules()
	{
		RemoteConfig config = RemoteConfig.getInstance();
		// The ad network never fills: the interstitial is not shown.
		assertFirstTickLaunches("Interstitial not show");

		// A placement list without the start placement makes the launcher skip the interstitial
		// for that reason.
		config.setValue("interstitial.placements", "PREFERENCE_BACK");
		assertFirstTickLaunches("Interstitial not support at start");
		config.setValue("interstitial.placements", Config.instance().get("interstitial.placements"));

		config.setValue("loading.timeout", "2000");
		// The logged message carries the configured timeout value.
		assertFirstTickLaunches("Timeout 2000");
		config.setValue("loading.timeout", Config.instance().get("loading.timeout"));

		// Ads removed: no interstitial at all.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("pref.pactivity", 3644).commit();
		assertFirstTickLaunches("Interstitial skip");
	}
}

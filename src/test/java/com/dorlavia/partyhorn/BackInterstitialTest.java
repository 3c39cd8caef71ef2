/*
 * Tests back handling on the main screen and on the back interstitial screen. Back on MainActivity
 * starts PLoadingBackActivity and finishes, unless the remote config value
 * "enable.backinterstitial" names a different class. The RemoteConfig singleton outlives each
 * test, so the @After method clears that value. In the test environment no ad is ever delivered,
 * so the back screen finishes by itself, starts nothing and logs an interstitial_fail event.
 */
package com.dorlavia.partyhorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.dorlavia.android.util.loading.PLoadingBackActivity;
import com.dorlavia.util.Pair;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventTracker;
import unnamed.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class BackInterstitialTest
{
	@After
	public void resetRemoteConfig()
	{
		// Without this reset, the class name set in one test would carry over to the next through
		// the singleton.
		RemoteConfig.getInstance().setValue("enable.backinterstitial", null);
	}

	/**
	 * The main screen, with the microphone granted so that no permission screen opens.
	 */
	private static MainActivity startMain()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void backOnMainScreenOpensBackInterstitial()
	{
		MainActivity main = startMain();
		main.onBackPressed();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PLoadingBackActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void remoteConfigNamingAnotherClassOpensNothing()
	{
		// The value names Preferences rather than the class being left, so no interstitial opens,
		// but main still finishes.
		RemoteConfig.getInstance().setValue("enable.backinterstitial", Preferences.class.getName());
		MainActivity main = startMain();
		main.onBackPressed();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.isFinishing());
	}

	@Test
	public void backInterstitialClosesWhenTheNetworkDoesNotFill()
	{
		PLoadingBackActivity back = Robolectric.buildActivity(PLoadingBackActivity.class).setup().get();
		// Gives the back screen enough looper time to give up waiting for an ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(back.isFinishing());
		assertNull(shadowOf(back).getNextStartedActivity());
		// The event is matched by Pair equality on the name and its detail string.
		assertTrue(EventTracker.instance.events.contains(new Pair<String, String>("interstitial_fail", "unknown (interstitial)")));
	}
}

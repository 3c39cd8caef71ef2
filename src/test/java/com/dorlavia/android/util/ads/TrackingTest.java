/*
 * Robolectric tests that tracking reaches its trackers. An install referrer broadcast fills
 * InstallTracker and survives an app start. Mediation's ad events land in EventTracker's list as
 * name and value pairs.
 */
package com.dorlavia.android.util.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorlavia.util.Pair;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventTracker;
import unnamed.InstallTracker;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest
{
	@Test
	public void installBroadcastReachesInstallTracker()
	{
		Application app = RuntimeEnvironment.getApplication();
		// setPackage makes the broadcast explicit to this app, so its own receiver gets it.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=test"));
		// Idling the main looper delivers the pending broadcast before the referrer is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("utm_source=test", InstallTracker.instance.referrer);

		// Kept for the next start of the app.
		InstallTracker.instance.referrer = null;
		InstallTracker.instance.onAppStart(app);
		assertEquals("utm_source=test", InstallTracker.instance.referrer);
	}

	@Test
	public void adEventReachesEventTrackerUnderMediationsName()
	{
		List<Pair<String, String>> events = EventTracker.instance.events;
		Mediation.logEvent(Mediation.FORMAT.BANNER, Mediation.ACTION.CLICK, Mediation.SOURCE.ADMOB, "unit-1");
		// The name is format and action joined by an underscore; the value is the source followed
		// by the ad unit in parentheses.
		assertEquals(new Pair<String, String>("banner_click", "admob (unit-1)"), events.get(events.size() - 1));

		Mediation.logEvent(Mediation.FORMAT.INTERSTITIAL, Mediation.ACTION.FAIL, Mediation.SOURCE.FACEBOOK, null);
		// With a null ad unit the value is just the source.
		assertEquals(new Pair<String, String>("interstitial_fail", "facebook"), events.get(events.size() - 1));
	}
}

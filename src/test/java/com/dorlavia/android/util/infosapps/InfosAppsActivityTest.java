/*
 * Tests the screen that lists other apps supplied by the SRMI stub server. The first test starts
 * the shared stub and clicks the main screen's apps button. It then builds InfosAppsActivity from
 * the intent that click started and checks the list entries and the store intent that an item
 * click fires. The second test first serves a list whose only entry is the asking app, then points
 * at an unreachable address. In both cases startIfAppsAvailable must return false and start
 * nothing. The srmi.url system property is swapped for the test and restored afterward.
 */
package com.dorlavia.android.util.infosapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.dorlavia.partyhorn.MainActivity;
import com.dorlavia.srmi.SrmiServiceFactoryTest;
import com.dorlavia.srmi.stub.SrmiStubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppsView;

@RunWith(RobolectricTestRunner.class)
public class InfosAppsActivityTest
{
	@Test
	public void appsButtonOpensTheListOfTheServersAppsAndAClickOpensTheStorePage() throws Exception
	{
		SrmiStubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.appsButton.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(InfosAppsActivity.class.getName(), intent.getComponent().getClassName());

		InfosAppsActivity activity = Robolectric.buildActivity(InfosAppsActivity.class, intent).setup().get();
		// The list is the first child of the activity's content frame.
		AppsView list = (AppsView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The server leaves out the asking app.
		assertEquals(2, list.getCount());
		assertEquals("Drum Roll", list.getItemAtPosition(0).toString());
		assertEquals("Whistle", list.getItemAtPosition(1).toString());

		// Position 1 is "Whistle". The store link carries that app's id and a URL-encoded referrer
		// parameter.
		list.performItemClick(null, 1, 1);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.apps.whistle&referrer=utm_source%3Dinterstitial", store.getDataString());
	}

	@Test
	public void withNoAppsNothingOpens() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		File onlyThisApp = File.createTempFile("apps", ".json");
		onlyThisApp.deleteOnExit();
		// The only entry uses the same id as the app under test. After the server drops it,
		// nothing is left to show.
		Files.write(onlyThisApp.toPath(), "[{\"id\":\"com.dorlavia.partyhorn.free\",\"name\":\"Party Horn\"}]".getBytes(StandardCharsets.UTF_8));
		String url = System.getProperty("srmi.url");
		try
		{
			// serve returns the URL of the started stub, which the activity reads through the
			// srmi.url property.
			System.setProperty("srmi.url", SrmiServiceFactoryTest.serve(new SrmiStubServer(onlyThisApp.getPath())));
			assertFalse(InfosAppsActivity.startIfAppsAvailable(app));
			assertNull(shadowOf(app).getNextStartedActivity());

			// Nor when the server can't be reached.
			System.setProperty("srmi.url", "http://127.0.0.1:1/srmi");
			assertFalse(InfosAppsActivity.startIfAppsAvailable(app));
			assertNull(shadowOf(app).getNextStartedActivity());
		}
		finally
		{
			// Restores the property as it was, clearing it if it was unset, so later tests see the
			// default server.
			if (url == null)
				System.clearProperty("srmi.url");
			else
				System.setProperty("srmi.url", url);
		}
	}
}

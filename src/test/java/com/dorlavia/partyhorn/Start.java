/*
 * Boots the app under Robolectric the way the launcher would, and prints what appears on screen.
 * run starts the local srmi endpoint first. It then resolves the launcher activity from a
 * MAIN/LAUNCHER intent limited to the app's package and builds it through setup (create, start,
 * resume). Next it advances the main looper in half-second slices until that activity starts
 * another one. Each screen shown is printed as an indented view tree by the two print overloads.
 */
package com.dorlavia.partyhorn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import com.dorlavia.srmi.stub.SrmiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: runs the app in Robolectric as Android starts it (the manifest's launcher
 * activity), lets the loading screen run until the next screen opens, and prints the screen.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run() throws Exception
	{
		// Called before the activity exists, so the srmi.url system property that
		// SrmiStubServer.start sets is already in place when the app's startup code runs.
		SrmiStubServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Activity launcher = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		print(launcher);
		Intent next = null;
		// At most 60 slices of 500 ms, about 30 seconds of simulated time, and the loop ends as
		// soon as a started activity is recorded.
		for (int i = 0; i < 60 && next == null; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// Returns null while the launcher has started nothing, which keeps the loop going.
			next = shadowOf(launcher).getNextStartedActivity();
		}
		System.out.println("Launcher finishing: " + launcher.isFinishing());
		// If nothing was started within the window, only the launcher's tree is printed; otherwise
		// the next screen is built from the intent's explicit component class.
		if (next != null)
			print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get());
	}

	private static void print(Activity activity)
	{
		System.out.println("Showing: " + activity.getClass().getName());
		// android.R.id.content is the frame that holds the activity's own layout, so window
		// decoration is left out of the printout.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent)
	{
		// One line per view: the indent, the class name, the quoted text for a TextView and the
		// laid-out size; children follow two spaces deeper, depth first.
		System.out.println(indent + view.getClass().getName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
				+ " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}

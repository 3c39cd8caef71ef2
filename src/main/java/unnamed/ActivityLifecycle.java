package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The steps an activity of the library shares: the settings, the content built at creation, and
 * the banner and interstitial hooks called at resume, pause and destroy.
 */
public final class ActivityLifecycle
{
	public interface Listener
	{
		void onCreateContent();

		void releaseInterstitial();

		void onPauseBanner();

		void onResumeBanner();

		boolean isFreeVersion();
	}

	private final Listener listener;

	public final SharedPreferences prefs;

	public ActivityLifecycle(Activity activity)
	{
		// The activity must implement Listener, or this cast throws ClassCastException.
		listener = (Listener) activity;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public void initialize()
	{
		listener.onCreateContent();
	}

	public void onResume()
	{
		// The banner resumes and pauses together with the activity.
		listener.onResumeBanner();
	}

	public void onPause()
	{
		listener.onPauseBanner();
	}

	public void onDestroy()
	{
		// Called from the activity's onDestroy so the interstitial does not outlive it.
		listener.releaseInterstitial();
	}

	/**
	 * The content is built once; nothing of it depends on the configuration.
	 */
	public void onConfigurationChanged()
	{
	}
}

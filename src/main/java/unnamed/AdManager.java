/*
 * One shared instance creates the interstitials for activities and keeps each one it creates in a
 * list, so refresh can preload them all again.
 */
package unnamed;

import android.app.Activity;

import com.dorlavia.android.util.infosapps.InfosAppsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the interstitials and keeps the live ones, to load them again on refresh.
 */
public final class AdManager
{
	private static final AdManager instance = new AdManager();

	final List<Interstitial> interstitials = new ArrayList<Interstitial>();

	public static AdManager getInstance()
	{
		return instance;
	}

	public Interstitial createInterstitial(Activity activity, boolean systemInsetsEnabled)
	{
		Interstitial interstitial = new Interstitial(activity, systemInsetsEnabled);
		// Kept for refresh; nothing in this class removes an interstitial from the list.
		interstitials.add(interstitial);
		return interstitial;
	}

	public void refresh()
	{
		for (Interstitial interstitial : interstitials)
			interstitial.preload();
	}

	public void showMoreApps(Activity activity)
	{
		InfosAppsActivity.startIfAppsAvailable(activity);
	}
}

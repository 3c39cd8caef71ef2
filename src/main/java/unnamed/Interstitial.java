package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavia.android.util.ads.Mediation;
import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.gps.AdPlacement;

import java.util.Arrays;

/**
 * The app's interstitial: one ad of the network, loaded ahead, shown over the activity at the
 * placements remote config lists, and closed by a touch.
 */
public final class Interstitial implements AdNetwork.Listener
{
	private static final Mediation.SOURCE SOURCE = Mediation.detectSource(AdNetwork.class.getName());

	private final Activity activity;
	private final boolean systemInsetsEnabled;
	private final String adUnitId = RemoteConfig.getInstance().getString("interstitial.adunit");
	private View ad;
	private boolean loading;
	private boolean paused;
	private boolean released;

	Interstitial(Activity activity, boolean systemInsetsEnabled)
	{
		this.activity = activity;
		this.systemInsetsEnabled = systemInsetsEnabled;
	}

	public boolean isSupported(AdPlacement placement)
	{
		// The setting is a comma list of AdPlacement names matched exactly, so a space after a
		// comma makes that entry miss.
		return Arrays.asList(RemoteConfig.getInstance().getString("interstitial.placements").split(",")).contains(placement.name());
	}

	public boolean isLoading(AdPlacement placement)
	{
		// One ad serves every placement, so the placement does not matter here.
		return loading;
	}

	/**
	 * Returns the ad shown, or null when none is ready (the network did not fill).
	 */
	public Ad show(Activity activity, AdPlacement placement, final InterstitialListener listener)
	{
		// Null when paused, when nothing is loaded, or when the placement is not listed.
		if (ad == null || paused || !isSupported(placement))
			return null;
		View shown = ad;
		// The ad is handed over once; clearing the field lets preload fetch the next one.
		ad = null;
		shown.setFitsSystemWindows(systemInsetsEnabled);
		shown.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((ViewGroup) v.getParent()).removeView(v);
				// The next ad is requested only after this one closes.
				preload();
				if (listener != null)
					listener.onClosed(Ad.NETWORK);
			}
		});
		activity.addContentView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Mediation.logEvent(Mediation.FORMAT.INTERSTITIAL, Mediation.ACTION.SHOW, SOURCE, adUnitId);
		return Ad.NETWORK;
	}

	public void preload()
	{
		// Keeps at most one request in flight and none after release.
		if (ad == null && !loading && !released)
		{
			loading = true;
			AdNetwork.load(activity, adUnitId, this);
		}
	}

	@Override
	public void onAdLoaded(View ad)
	{
		loading = false;
		// An ad that arrives after release is dropped.
		if (!released)
			this.ad = ad;
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		// A failure only clears loading; nothing here retries, preload must be called again.
		loading = false;
		Mediation.logEvent(Mediation.FORMAT.INTERSTITIAL, Mediation.ACTION.FAIL, SOURCE, adUnitId);
	}

	public void release()
	{
		released = true;
		ad = null;
		AdManager.getInstance().interstitials.remove(this);
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	/**
	 * A loaded ad was laid out for the old configuration: it is dropped, and AdManager.refresh
	 * loads another.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		ad = null;
	}
}

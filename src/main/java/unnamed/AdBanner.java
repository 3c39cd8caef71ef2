package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlavia.android.util.ads.Mediation;

/**
 * A banner of the ad network, hidden until an ad fills it. A banner left empty loads again when it
 * resumes after a pause.
 */
public class AdBanner extends FrameLayout implements FlashController, AdNetwork.Listener
{
	/**
	 * Computed once per class from the AdNetwork class name and logged with every event.
	 */
	private static final Mediation.SOURCE SOURCE = Mediation.detectSource(AdNetwork.class.getName());

	private final String adUnitId;
	private boolean paused;
	private boolean released;

	public AdBanner(Context context, String adUnitId)
	{
		super(context);
		this.adUnitId = adUnitId;
		// Hidden until an ad loads, so an empty banner takes no layout space.
		setVisibility(GONE);
		AdNetwork.load(context, adUnitId, this);
	}

	@Override
	public final void onAdLoaded(View ad)
	{
		// A load that answers after release is dropped, so a released banner stays empty.
		if (!released)
		{
			// Only one ad at a time: a new one replaces the old.
			removeAllViews();
			addView(ad);
			Mediation.logEvent(Mediation.FORMAT.BANNER, Mediation.ACTION.SHOW, SOURCE, adUnitId);
			onAdLoaded();
		}
	}

	/**
	 * Shows the banner once an ad filled it.
	 */
	protected void onAdLoaded()
	{
		setVisibility(VISIBLE);
	}

	@Override
	public final void onAdFailedToLoad(int errorCode)
	{
		Mediation.logEvent(Mediation.FORMAT.BANNER, Mediation.ACTION.FAIL, SOURCE, adUnitId);
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		// Without a prior pause, resume does nothing.
		if (paused && !released)
		{
			paused = false;
			// Reloads only when no ad filled it; a shown ad stays.
			if (getChildCount() == 0)
				AdNetwork.load(getContext(), adUnitId, this);
		}
	}

	@Override
	public void release()
	{
		released = true;
		removeAllViews();
		setVisibility(GONE);
	}
}

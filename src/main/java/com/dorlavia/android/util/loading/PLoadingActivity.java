/*
 * Abstract splash screen that waits for a startup interstitial, then calls the subclass's
 * launchMainActivity and finishes. onCreateContent sets up settings for free builds, shows a
 * LoadingView and starts a tick loop on a Handler. Each tick adds 500 ms to elapsedTime and then
 * either launches on timeout, launches when no interstitial applies, waits while one loads, or
 * shows it and launches when it closes. The launched flag ends the loop and skips the entry
 * animation.
 */
package com.dorlavia.android.util.loading;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.dorlavia.android.util.app.PActivity;
import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.gps.AdPlacement;

import unnamed.AppSettings;
import unnamed.InstallTracker;
import unnamed.InterstitialListener;
import unnamed.LoadingView;

public abstract class PLoadingActivity extends PActivity
{
    /**
     * Created with the constructing thread's looper, so ticks run on that thread.
     */
    private final Handler handler = new Handler();
        
    /**
     * Read from settings on every tick, so a changed timeout affects the running countdown.
     */
    protected static long getTimeoutMillis()
	{
		return AppSettings.getInstance().getLoadingTimeout();
	}
    
    private LoadingView loadingView;
    private boolean launched;
    /**
     * Counted in 500 ms steps, not measured, so it follows scheduled time rather than real time.
     */
    private long elapsedTime = 0L;

	/**
	 * Left empty so the back key does nothing while loading.
	 */
	@Override
	public void onBackPressed() 
	{
	}
	
    public abstract void launchMainActivity();

    @Override
    public final boolean isFreeVersion()
    {
    	return true;
    }
    
    private void scheduleTick()
    {
        if (!launched)
        {
            // The first tick waits 2000 ms because onCreateContent sets elapsedTime to 2000; later
            // ticks wait 500 ms.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                	// Example: with a 5000 ms timeout, elapsedTime goes 2500, 3000, and so on,
                	// reaching 5000 on the sixth tick, about 4500 ms after start.
                	elapsedTime += 500L;
                	if (elapsedTime >= getTimeoutMillis())
                	{
                        Log.d(tag,  "Timeout " + getTimeoutMillis());
                        Log.d(tag, "Start activity");
                        launched = true;
                		launchMainActivity();
                        finish();
                	}
                	else
                	{
	                	if (interstitial == null)
	                	{
                            Log.d(tag,  "Interstitial skip HelpUtil.isShowOnStartup = " + prefs.getBoolean("show.help.on.startup", true));
		                    Log.d(tag, "Start activity");
		                    launched = true;
		            		launchMainActivity();
		                    finish();
	                	}
	                	else if (interstitial.isSupported(AdPlacement.APP_START))
	                	{
		                    // While the ad loads nothing happens, and later ticks check again
		                    // until the timeout.
		                    if (interstitial.isLoading(AdPlacement.APP_START))
		                    {
		                    }
		                    else
		                    {
		                        // A null result means nothing was shown, so the main activity
		                        // launches at once; otherwise the listener launches it when the ad
		                        // closes.
		                        if (interstitial.show(PLoadingActivity.this, AdPlacement.APP_START, new InterstitialListener() 
		                        {
									@Override
									public void onClosed(Ad ad) 
									{
										Log.d(tag, "Start activity");
										launched = true;
										launchMainActivity();
					                    finish();
									}
		                        }) != null)
		                        {
		                            Log.d(tag, "Interstitial show");
		                            // Hiding the loading view and setting launched stop further
		                            // ticks while the ad is on screen; finish then waits for
		                            // onClosed.
		                            loadingView.setVisibility(View.GONE);
		                            launched = true;
		                        }
		                        else
		                        {
		                            Log.d(tag, "Interstitial not show");
		                            Log.d(tag, "Start activity");
		                            launched = true;
		                            launchMainActivity();
		                            finish();
		                        }
		                    }
	                	}
	                 	else
	                	{
	                        Log.d(tag,  "Interstitial not support at start");
	                        Log.d(tag, "Start activity");
	                        launched = true;
	                		launchMainActivity();
	                        finish();
	                	}
                	}
                	// Posts the next tick; this does nothing once launched is true.
                	scheduleTick();
                }
            }, elapsedTime == 2000 ? 2000 : 500);
        }
    }

    @Override
    public final void onCreateContent()
    {
    	// Settings, the interstitial and install tracking are set up only for free builds, before
    	// the base content setup.
    	if (isFreeBuild())
    	{
    		AppSettings.getInstance().load(this);
    		AppSettings.getInstance().update(this);
    		initInterstitial(true);
    		
    		InstallTracker.instance.onAppStart(this);
    	}

        super.onCreateContent();

        loadingView = new LoadingView(this);
        setContentView(loadingView);
        
        // Resetting these here restarts the countdown each time the content is created.
        elapsedTime = 2000;
     	launched = false;
        scheduleTick();
        
        // Preloading after the loop starts gives the ad the first 2000 ms to load before the first
        // check.
        if (interstitial != null) interstitial.preload();
    }

    @Override
    public final void onResumeBanner()
    {
        super.onResumeBanner();
        // Grows the loading view from its center over 500 ms, only while the main activity has not
        // been launched.
        if (!launched)
        {
            Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(500);
            loadingView.playAnimation(animation);
        }
    }
}

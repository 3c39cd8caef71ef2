/*
 * Shows the apps from AppCatalog in a full-screen AppsView, and is started only when the catalog
 * returns at least one app. The static starter passes that list as a serializable extra.
 * onCreateContent reads the list back and finishes at once if the intent or list is missing or
 * empty. finish reports the closing to the shared ad event listener.
 */
package com.dorlavia.android.util.infosapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorlavia.android.util.app.PActivity;
import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.moreapps.App;

import java.io.Serializable;
import java.util.List;

import unnamed.AdEventListener;
import unnamed.AdEvents;
import unnamed.AppCatalog;
import unnamed.AppsView;

public class InfosAppsActivity extends PActivity
{
    private AppsView adView;
	
    private List<App> apps;
    
    /**
     * Returns whether the activity was started, so the caller can fall back when the catalog is
     * null or empty.
     */
    public static boolean startIfAppsAvailable(Context context)
    {
    	List<App> apps = AppCatalog.getApps(context, true, false);
    	boolean hasApps =  (apps != null && apps.size() > 0); 
    	if (hasApps)
    	{
            Intent intent = new Intent(context, InfosAppsActivity.class);
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) 
            {
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The cast requires the list that AppCatalog returns to be Serializable.
            intent.putExtra("apps", (Serializable)apps);
            context.startActivity(intent);
    	}
    	
    	return hasApps;
    }
  
    @Override
    public final void onCreateContent()
    {
        super.onCreateContent();
        
        Intent intent = getIntent();
        if (intent == null)
        {
        	finish();
        }
        else
        {
        	// Unchecked cast of the extra written by startIfAppsAvailable.
        	apps = (List<App>)intent.getSerializableExtra("apps");
        	if (apps == null || apps.isEmpty())
        	{
        		finish();
        	}
        	else
        	{
                // The "interstitial" argument and the click override run the base click handling
                // first.
                adView = new AppsView(this, apps, "interstitial") {
                	
                	@Override
                	protected final void onAppClick(Context context, App app)
                	{
                		super.onAppClick(context, app);
                		
                		if (AdEvents.listener != null)
                		{
                			Ad ad = Ad.DORLAVIA;
                		}
                	}
                };
                setContentView(adView);
        	}
        }
    }
    
    
    @Override
    public final boolean isFreeVersion()
    {
    	return true;
    }

	/**
	 * Each finish, including the early ones in onCreateContent, reports onAdClosed when a listener
	 * is set.
	 */
	@Override
	public void finish()
	{
		AdEventListener listener = AdEvents.listener;
		if (listener != null) listener.onAdClosed(Ad.DORLAVIA);
		
		super.finish();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // adView is null when onCreateContent finished early, so this call assumes the list was
        // shown.
        adView.updateLayout();
    }
}

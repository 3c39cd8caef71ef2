package com.dorlavia.android.util.widget.preference;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.camera.flash.FlashMode;
import com.dorlavia.android.util.gps.AdPlacement;

import unnamed.ActivityLifecycle;
import unnamed.AdManager;
import unnamed.Interstitial;
import unnamed.AboutDialog;
import unnamed.ActionLogger;
import unnamed.BannerHelper;
import unnamed.PermissionHelper;
import unnamed.PanelLayout;
import unnamed.PreferenceCategoryImpl;
import unnamed.PreferenceFactory;
import unnamed.Strings;
import unnamed.LogUtil;

/**
 * Base preference screen that hosts a subclass's preferences inside a PanelLayout and runs banner
 * and interstitial ads. It hands lifecycle events and shared-preference access to
 * ActivityLifecycle. onCreate sets up that helper and, unless a stored flag turns ads off,
 * preloads an interstitial. onCreateContent builds the list, adds the about entry and wraps the
 * layout recorded by setContentView(int). Permission results are forwarded to PermissionHelper,
 * which delivers the callbacks used by PPreferenceActivity$5.
 */
public abstract class PPreferenceActivity extends PreferenceActivity implements
        ActivityLifecycle.Listener {

    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected final String tag = LogUtil.createTag("max-u ", getClass());

    public PanelLayout contentView;

    private ActivityLifecycle helper;

    public SharedPreferences preferences;

    /**
     * Recorded by setContentView(int) and inflated again in onCreateContent. A subclass must call
     * setContentView with its layout before onCreateContent runs.
     */
    private int contentLayoutId;

    public Interstitial adManager;

    /**
     * PPreferenceActivity$5 reads this to decide whether granting the camera permission also turns
     * the flash preference on.
     */
    protected static FlashMode defaultFlashMode() {
        return FlashMode.FLASH;
    }

    @Override
    public void onCreateContent() {
        buildPreferences ();

        addAboutPreference();

        // The recorded layout is inflated again and placed in the panel's centre. Then
        // setContentView(View), which is not overridden, replaces the plain layout with the panel.
        contentView = new PanelLayout(this);
        contentView.setCenter(getLayoutInflater().inflate(
            contentLayoutId, null));
        setContentView(contentView);
        Style.styleListDivider(getListView());
    }

    /**
     * Empty hook for subclasses, called by PPreferenceActivity$5 whenever camera background is
     * turned on or off.
     */
    public void onCameraBackgroundChanged(boolean enabled) {

    };

    /**
     * The field is nulled after release, so a second call does nothing and the other ad hooks skip
     * it.
     */
    @Override
    public final void releaseInterstitial() {
        if (adManager != null) {
            adManager.release();
            adManager = null;
        }
    }

    /**
     * The icon is applied only on Honeycomb or later and only for a positive resource id, so 0
     * means no icon. The title is looked up in Strings by the key.
     */
    public final Preference addPreference(String key, int icon) {
        Preference pref = PreferenceFactory.createPreference(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (icon > 0) {
                pref.setIcon(icon);
            }
        }
        pref.setTitle(Strings.get(key));
        getPreferenceScreen().addPreference(pref);
        return pref;
    }

    public final PreferenceCategory addCategory(String title) {
        PreferenceCategory preferenceCategory = new PreferenceCategoryImpl(
                this);
        // Unlike addPreference, the title is used as given and not looked up in Strings.
        preferenceCategory.setTitle(title);
        getPreferenceScreen().addPreference(preferenceCategory);
        return preferenceCategory;
    }

    /**
     * Create and add the about preference
     */
    final void addAboutPreference() {
        Preference aboutPreference = addPreference ("about", R.drawable.ic_action_about);
        aboutPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                final AboutDialog aboutDialog = new AboutDialog(
                        PPreferenceActivity.this);
                aboutDialog.dialog.show();
                return true;
            }
        });
    }

    @Override
    public final void onPauseBanner() {
        if (adManager != null) {
            adManager.pause();
        }

        BannerHelper.pause (this, contentView);
    }

    @Override
    public final void onResumeBanner() {
        if (adManager != null) {
            adManager.resume();
        }

        BannerHelper.resume (this, contentView);
    }

    @Override
    public final boolean isFreeVersion() {
        return false;
    }

    /**
     * The banner is destroyed after super.finish has started closing the activity.
     */
    @Override
    public void finish() {
        super.finish();
        BannerHelper.destroy (this);
    }

    /**
     * Build the preference menu
     * 
     */
    public abstract void buildPreferences();

    @Override
    public void onBackPressed() {
        // The interstitial is offered for the back placement, and the back action goes ahead
        // whether or not an ad is shown.
        if (adManager != null) {
            adManager.show(PPreferenceActivity.this,
                    AdPlacement.PREFERENCE_BACK, null);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged (newConfig);

        helper.onConfigurationChanged();

        if (adManager != null) {
            adManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        
        // Makes the hardware volume keys control the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        helper = new ActivityLifecycle(this);
        // The preferences field is taken from the helper before initialize runs.
        preferences = helper.prefs;
        helper.initialize();

        // Ads are skipped only when the stored value equals 3644, as in PActivity.initInterstitial.
        if (preferences.getInt("pref.pactivity", 623) != 3644) {
            // The interstitial is preloaded so it can be shown on the first back press. When ads
            // are skipped, adManager stays null, and the ad hooks that use it test for null first.
            adManager = AdManager.getInstance().createInterstitial(this, true);
            adManager.preload();
        }
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		helper.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Without this forwarding, the callbacks registered through
        // PermissionHelper.requestPermissions would receive no result.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Records the id before showing it, for onCreateContent to inflate into the panel.
        contentLayoutId = layoutResID;
        super.setContentView(layoutResID);
    }

    @Override
    protected void onStart() {
        // Logs the subclass's simple name as an event each time the screen starts, before
        // super.onStart.
        ActionLogger.instance.logEvent (getClass().getSimpleName());
        super.onStart();
    }
}

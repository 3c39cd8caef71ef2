/*
 * The main screen runs a party horn that plays while the top bar is touched or while the
 * microphone picks up a long enough blow. BlowDetector sends levels to blowListener, which smooths
 * them into the loud flag and posts updateSoundRunnable to start or stop SoundEngine. The
 * SoundEngine callbacks then raise or lower the EffectView level. The flags active, touching and
 * loud are shared between these paths. onResumeBanner and onPauseBanner switch blow control on and
 * off, and onVolumeShortcut adds or removes an optional HornView that mirrors the blow level.
 */
package com.dorlavia.partyhorn;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.PActivity;
import com.dorlavia.android.util.app.PActivity$1;
import com.dorlavia.android.util.app.MenuKeyTouchListener;
import com.dorlavia.android.util.app.OtherAppsClickListener;
import com.dorlavia.partyhorn.sound.SoundEngine;

import java.util.List;

import unnamed.AdBanner;
import unnamed.AdUnits;
import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.BlowDetector;
import unnamed.BlowListener;
import unnamed.PanelLayout;
import unnamed.DefaultAdBanner;
import unnamed.DisplayUtils;
import unnamed.EffectView;
import unnamed.HornState;
import unnamed.HornView;
import unnamed.Permissions;
import unnamed.Strings;

public class MainActivity extends PActivity
{
	public PanelLayout		topBar;

	private HornView			hornView;

	private FrameLayout			rootLayout;

	private EffectView			effectView;

	private BlowDetector		blowDetector;

	private SoundEngine			soundEngine;

	private BlowListener		blowListener;

	/**
	 * touching is set while the top bar is pressed. It stops blow readings from driving the sound,
	 * so touch takes priority.
	 */
	private boolean				touching;

	/**
	 * active is true only between onResumeBanner and onPauseBanner, and both runnables and
	 * blowListener check it.
	 */
	private boolean				active;

	private float				blowLevel;

	private int					quietCount;
	private boolean				loud;
	private final Runnable	updateHornRunnable	= new Runnable()
														{
															@Override
															public final void run()
															{
																// The field is read into a local once so the null
																// check and the updates all use the same view, even
																// if onVolumeShortcut clears the field in between.
																// Only positive color indexes are applied.
																HornView v = hornView;
																if (v != null)
																{
																	int c = blowListener.getColorIndex();
																	if (c > 0)
																		v.setColorIndex(c);
																	v.setBlow(blowLevel);
																	v.setLevel(blowListener.getLevel());
																}
															}
														};

	private final Runnable	updateSoundRunnable	= new Runnable()
														{
															@Override
															public final void run()
															{
																// Sound is started or stopped from the loud flag
																// only while the activity is active and nobody is
																// touching the top bar.
																if (active && !touching)
																{
																	if (loud)
																		soundEngine.start();
																	else
																		soundEngine.stop();
																}
															}
														};
	
	private Toast				blowToast;
	
	@Override
	public void onCreateContent()
	{
		super.onCreateContent();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		blowToast = Toast.makeText(this, Strings.get("blow.toast"), Toast.LENGTH_LONG);
		blowToast.show();

		soundEngine = new SoundEngine(this)
		{
			@Override
			public final void onStart()
			{
				// Sound start shows the effect at its top level, frameCount - 1; onStop resets it to
				// 0.
				effectView.setTargetLevel(effectView.getConfiguration().frameCount - 1);
				effectView.resume();
			}

			@Override
			public final void onStop()
			{
				effectView.setTargetLevel(0);
				effectView.resume();
			}
		};

		effectView = new EffectView(this);
		topBar = new PanelLayout(this)
		{
			@Override
			public final boolean onTouchEvent(MotionEvent event)
			{
				blowToast.cancel();
				// Down and move events keep the horn sounding, and up or cancel stops it. The
				// method always returns true, so the bar keeps getting the rest of each gesture.
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						touching = true;
						soundEngine.start();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						touching = false;
						soundEngine.stop();
				}
				return true;
			}
		};

		blowListener = new BlowListener()
		{
			@Override
			public final void onBlowLevel(float level)
			{
				// blowLevel is stored for the horn view only while one is shown.
				if (hornView != null)
				{
					blowLevel = level;
					runOnUiThread(updateHornRunnable);
				}
				if (!touching && active)
				{
					// The accumulator rises by each level above 0.1 and falls by 0.1 otherwise,
					// kept between 0 and 10. A steady level of 0.5 reaches 10 after 20 readings
					// and sets loud. Once it drops below 10, loud is cleared only after more than
					// 10 readings in a row below full.
					if (level > 0.1f)
						blowAccumulator += level;
					else
						blowAccumulator -= 0.1f;
					if (blowAccumulator > 10)
						blowAccumulator = 10;
					if (blowAccumulator < 0)
						blowAccumulator = 0;
					if (blowAccumulator >= 10)
					{
						loud = true;
						quietCount = 0;
					} else
					{
						quietCount++;
						if (quietCount > 10)
							loud = false;
					}
					int confTreshold = Preferences.getBlowThreshold(prefs);
					// The gain moves with the effect image level. With the stored threshold -13,
					// getBlowThreshold returns 13, so this becomes -13. At image level 0 the gain
					// is -13, which turns into 0.13; as the level nears frameCount it approaches
					// -20, which turns into 0.20.
					float treshold = -1f * (float) confTreshold;
					float baseTreshold = -20;
					float gain = ((treshold - baseTreshold) * (1 - (float) effectView.getImageLevel() / (float) effectView.getConfiguration().frameCount)
							+ baseTreshold);
					gain = gain / 100f;
					gain *= -1;
					setGain(gain);
					// The sound switch is posted to the UI thread, as is the horn update above.
					runOnUiThread(updateSoundRunnable);
				}
			}

			float	blowAccumulator;
		};

		blowListener.enabled = true;

		blowDetector = new BlowDetector(blowListener);
		
		// Top bar with the preferences button and, when available, the apps button
		int marginTop = DisplayUtils.dpToPx(this, 5);
		int marginBottom = DisplayUtils.dpToPx(this, 5);
		int marginOuter = DisplayUtils.dpToPx(this, 5);
		int marginInner = DisplayUtils.dpToPx(this, 10);
		LinearLayout layout = Style.createLinearLayout(this);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// Top bar row: the settings button on the left, a spacer with weight 1, and the apps
		// button pushed to the right edge when it is shown. Outer margins are 5dp and the margins
		// between items are 10dp.
		ImageView prefButton = super.createImageView(R.drawable.ic_action_pref);
		prefButton.setOnClickListener(new PActivity$1(this));
		prefButton.setOnTouchListener(new MenuKeyTouchListener(this));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(marginOuter, marginTop, marginInner, marginBottom);
		prefButton.setLayoutParams(params);
		layout.addView(prefButton);
		View spacer = Style.createLinearLayout(this);
		spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		layout.addView(spacer);
		ImageView appsView;
		if (showAppsButton())
		{
			appsView = super.createImageView(R.drawable.ic_action_apps);
			appsView.setOnClickListener(new OtherAppsClickListener(this));
		} else
		{
			appsView = null;
		}
		appsButton = appsView;
		if (appsButton != null)
		{
			LinearLayout.LayoutParams appsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			appsParams.setMargins(marginInner, marginTop, marginOuter, marginBottom);
			appsButton.setLayoutParams(appsParams);
			layout.addView(appsButton);
		}
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		topBar.setTop(layout);
		
		rootLayout = new FrameLayout(this);
		if (AppConfig.shouldShowAds(this))
		{
			adBanner = createFlashHelper();
			// The banner is inserted at index 0 so that the effect view and top bar, added after
			// it, are drawn over it.
			rootLayout.addView(adBanner, 0);
		}
		
		uiInitialized = true;
		rootLayout.addView(effectView);
		rootLayout.addView(topBar);
		setContentView(rootLayout);
	}
	
	@Override
	public final void onPermissionResult(String permission, boolean granted)
	{
		super.onPermissionResult(permission, granted);
		
		// Only the microphone result is stored, under blow.activate, so isBlowActivated follows
		// the user's answer.
		if (Manifest.permission.RECORD_AUDIO.equals(permission))
		{
			Preferences.saveBlowActivated(prefs, granted);
		}
	}

	@Override
	public final void addRequiredPermissions(List<String> permissions)
	{
		super.addRequiredPermissions(permissions);
		
		// The record permission is requested only when it is not already held, and the blow hint
		// toast is then cancelled.
		if (!Permissions.hasRecordPermission(this))
		{
			permissions.add(Manifest.permission.RECORD_AUDIO);
			blowToast.cancel();
		}
	}
	
	@Override
	public final void releaseInterstitial()
	{
		super.releaseInterstitial();
		// The recorder is released only if the detector has one.
		if (blowDetector.recorder != null)
			blowDetector.recorder.release();
	}
	
	@Override
	public final void onVolumeShortcut(boolean on)
	{
		if (on)
		{
			// Turning the shortcut on resets HornState.colorIndex and adds a new HornView on top.
			// Turning it off removes the view and clears the field, which the blow callbacks check
			// before using it.
			HornState.colorIndex = 0;
			hornView = new HornView(this, blowListener);
			rootLayout.addView(hornView);
		}
		else
		{
			rootLayout.removeView(hornView);
			hornView = null;
		}
	}
	
	@Override
	public final void onPauseBanner()
	{
		super.onPauseBanner();
		
		// Clearing active first stops blow readings from driving sound. Then the detector, sound
		// engine and effect are stopped.
		active = false;
		blowDetector.stop();
		soundEngine.reset();
		effectView.stop();
		if (adBanner != null)
			adBanner.pause();
	}
	
	@Override
	public final void onResumeBanner()
	{
		super.onResumeBanner();
		
		active = true;
		soundEngine.reset();
		
		// When isActivated is true the effect view is transparent; otherwise it is filled with the
		// stored background color.
		if (Preferences.isActivated(prefs))
			effectView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		else
			effectView.setBackgroundColor(Preferences.getBackgroundColor(prefs));
		
		if (Preferences.isBlowActivated(prefs, this))
		{
			// The starting gain is the threshold divided by 100, for example 0.13 for the default.
			// Blow readings then adjust it through setGain.
			blowListener.setGain(Preferences.getBlowThreshold(prefs) / 100f);
			blowDetector.start();
		}
	}
	
	@Override
	public void onSettingsClick()
	{
		startActivity(new Intent(this, Preferences.class));
	}

	@Override
	public final AdBanner createFlashHelper()
	{
		return new DefaultAdBanner(this, prefs)
		{
			@Override
			protected final void onAdLoaded()
			{
				super.onAdLoaded();
				// When an ad loads, the ad unit is updated and the effect view is redrawn if it
				// already exists.
				AdUnits.updateAdUnit(MainActivity.this, AdUnits.getAdUnit(MainActivity.this));
				if (effectView != null)
					effectView.invalidate();
			}
		};
	}

	@Override
	public final boolean hasCameraFlash()
	{
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Initialization runs before super.onCreate, so it is done before anything the superclass
		// does at creation.
		AppInitializer.initialize(this);
		
		super.onCreate(savedInstanceState);
	}
}

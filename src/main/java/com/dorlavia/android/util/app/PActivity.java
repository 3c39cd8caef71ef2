/*
 * Base activity that hands its lifecycle to an ActivityLifecycle created in onCreate and answers
 * that object's listener callbacks: content creation, banner pause and resume, and interstitial
 * release. On the first banner resume it collects required permissions and requests them once.
 * When usesCamera is set, each resume stores flash availability and mode in prefs and binds
 * flashController to the flash session. It also tracks a hidden key sequence: hold menu, press
 * volume down three times, then volume up three times, which toggles onVolumeShortcut. Activity
 * transitions are suppressed on start and sometimes on finish.
 */
package com.dorlavia.android.util.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorlavia.android.util.camera.flash.FlashMode;
import com.dorlavia.android.util.loading.PLoadingBackActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionLogger;
import unnamed.ActivityLifecycle;
import unnamed.AdBanner;
import unnamed.AdManager;
import unnamed.BannerHelper;
import unnamed.CameraSupport;
import unnamed.DefaultFlashController;
import unnamed.FlashController;
import unnamed.FlashPrefs;
import unnamed.FlashSession;
import unnamed.FlashSessions;
import unnamed.Interstitial;
import unnamed.LogUtil;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.RemoteConfig;

public class PActivity extends Activity implements ActivityLifecycle.Listener {
	private ActivityLifecycle lifecycle;

	public SharedPreferences prefs;

	/**
	 * Interstitial to display.
	 */
	public Interstitial interstitial;

	/**
	 * Main content view.
	 */
	public View contentView;

	/**
	 * Flash manager.
	 */
	public FlashController flashController;

	public final String tag = LogUtil.createTag("max-u ", getClass());
	public boolean usesCamera = false;

	private boolean menuPressed;
	private int volumeDownCount;
	private int volumeUpCount;
	private boolean volumeShortcutActive;
	private boolean permissionsRequested;

	public ImageView appsButton;
	public AdBanner adBanner;
	public boolean uiInitialized;

	/**
	 * The more-apps button shows in the free build.
	 */
	public boolean showAppsButton() {
		return isFreeBuild();
	}

	/**
	 * Acts only on a change; a fresh press resets the volume-down count, so each hold of the menu
	 * key starts the sequence again.
	 */
	final void setMenuKeyPressed(boolean menuKeyPressed) {
		if (menuPressed != menuKeyPressed) {
			menuPressed = menuKeyPressed;
			if (menuKeyPressed) {
				volumeDownCount = 0;
			}
		}
	}

	public final ImageView createImageView(int imageId) {

		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(imageId);

		return imageView;
	}

	/**
	 * Override to create the main content view and optionally assign it to {@link #contentView}.
	 */
	@Override
	public void onCreateContent() {
	}

	protected final void logIconClick(String labelSuffix) {
		ActionLogger.instance.logEvent(labelSuffix + " from Icon", tag);
	}

	/**
	 * Override to react to each permission answer; the camera one sets the flash mode here.
	 */
	public void onPermissionResult(String permission, boolean granted) {

		// Other permissions are ignored here. A camera grant turns the flash preference on and
		// stores a flash mode, and a denial stores NOT_AUTHORIZED.
		if (android.Manifest.permission.CAMERA.equals(permission)) {
			if (granted) {
				FlashPrefs.put(prefs, true);
				if (FlashMode.DISABLED == FlashMode.FLASH) {
					FlashPrefs.put(prefs, FlashMode.FLASH);
				} else {
					FlashPrefs.put(prefs, FlashMode.DISABLED);
				}
			} else {
				FlashPrefs.put(prefs, FlashMode.NOT_AUTHORIZED);
			}
		}
	}

	/**
	 * Override to add permission.
	 */
	public void addRequiredPermissions(List<String> permissions) {
		// Adds CAMERA only for camera activities that do not hold it yet, and only when the flash
		// or the flash session can use it.
		if (usesCamera) {
			if (!PermissionHelper.isCameraGranted(this)) {

				boolean needCameraPermission = hasCameraFlash() && CameraSupport.isFlashUsable(this);
				boolean needFlashPermission = FlashMode.DISABLED == FlashMode.FLASH && FlashSessions.getSession(this).isSupported();

				if (needCameraPermission || needFlashPermission) {
					permissions.add(android.Manifest.permission.CAMERA);
				}
			}
		}
	}

	/**
	 * Create the {@link #interstitial}, if needed.
	 */
	public final void initInterstitial(boolean systemInsetsEnabled) {
		// Ads stay on unless the stored value is exactly 3644; a missing key reads as 623, so ads
		// show by default. An interstitial that already exists is kept.
		boolean removeAds = prefs.getInt("pref.pactivity", 623) == 3644;
		if (interstitial == null && !removeAds) {
			interstitial = AdManager.getInstance().createInterstitial(this, systemInsetsEnabled);
		}
	}

	@Override
	public void releaseInterstitial() {
		if (interstitial != null) {
			interstitial.release();
			// Cleared so that a later initInterstitial can create a new one.
			interstitial = null;
		}

	}

	/**
	 * Override to react to volume shortcut changes.
	 */
	public void onVolumeShortcut(boolean pressed) {
	}

	@Override
	public void onPauseBanner() {
		if (interstitial != null) {
			interstitial.pause();
		}
		if (flashController != null) {
			flashController.release();
			FlashSessions.getSession(this);
		}
	}

	@Override
	public void onResumeBanner() {
		// interstitial can already been initialized
		if (interstitial != null) {
			interstitial.resume();
		}
		// The flag limits the request to the first resume of this instance; later resumes skip it
		// even if the user refused.
		if (!permissionsRequested) {
			permissionsRequested = true;
			// Get permissions.
			ArrayList<String> permissions = new ArrayList<String>();
			addRequiredPermissions(permissions);
			if (!permissions.isEmpty()) {
				PermissionHelper.requestPermissions(this, new PermissionCallback() {
					@Override
					public void onPermissionResult(String permission, boolean granted) {
						PActivity.this.onPermissionResult(permission, granted);
					}
				}, permissions);
			}
		}
		// bind camera session
		if (usesCamera) {
			// Prefs are updated in order: flash is turned off when the camera is unusable, and the
			// mode becomes NOT_SUPPORTED when the session lacks support, or NOT_AUTHORIZED when
			// permission is missing.
			boolean cameraUsable = CameraSupport.isCameraUsable(this);
			if (!cameraUsable) {
				FlashPrefs.put(prefs, false);
			}
			FlashSession session = FlashSessions.getSession(this);
			if (!session.isSupported()) {
				FlashPrefs.put(prefs, FlashMode.NOT_SUPPORTED);
			} else if (!PermissionHelper.isCameraGranted(this)) {
				FlashPrefs.put(prefs, FlashMode.NOT_AUTHORIZED);
			}
			// flashController must be non-null here. It is enabled if the stored flag is on
			// (defaulting to hasCameraFlash()) or if the mode is FLASH or TORCHE.
			if (cameraUsable) {
				boolean enabled = FlashPrefs.get(prefs, hasCameraFlash());
				FlashMode flashMode = FlashPrefs.get(prefs, FlashMode.DISABLED);
				boolean on = flashMode == FlashMode.FLASH || flashMode == FlashMode.TORCHE;
				flashController.setEnabled(enabled || on);
				session.bindController(flashController);
			}
		}
	}

	/**
	 * Override to provide Free version behaviour.
	 */
	@Override
	public boolean isFreeVersion() {
		return false;
	}

	@Override
	public void finish() {

		super.finish();

		// The exit animation is dropped only when BannerHelper.onFinish returns false.
		if (!BannerHelper.onFinish(this)) {
			overridePendingTransition(0, 0);
		}

	}

	public void onSettingsClick() {
	}

	public final boolean isFreeBuild() {
		// A package name such as "a.b.free" counts as the free build.
		return getPackageName().endsWith(".free");
	}

	/**
	 * Override to define a custom {@link FlashController}.
	 */
	public FlashController createFlashHelper() {
		return new DefaultFlashController(this, prefs);
	}

	/**
	 * Override to define if a camera flash is available. This method will be called during resume cycle.
	 */
	public boolean hasCameraFlash() {
		return false;
	}

	@Override
	public void onBackPressed() {
		String enableBackInterstitial = RemoteConfig.getInstance().getString("enable.backinterstitial");

		// A non-blank remote value must equal this class's full name; when it is blank or missing,
		// only a class whose simple name is "MainActivity" shows it. The loading screen starts
		// before super.onBackPressed finishes this activity.
		boolean enable = enableBackInterstitial != null && !enableBackInterstitial.trim().isEmpty() ? enableBackInterstitial.equals(PActivity.this.getClass().getName()) : "MainActivity".equals(PActivity.this.getClass().getSimpleName());

		if (enable)
			startActivity(new Intent(PActivity.this, PLoadingBackActivity.class));

		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		lifecycle.onConfigurationChanged();
		if (interstitial != null) {
			interstitial.onConfigurationChanged(newConfig);
			AdManager.getInstance().refresh();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hardware volume keys adjust media volume.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		lifecycle = new ActivityLifecycle(this);
		// prefs is taken before initialize() so it is set before initialization runs.
		prefs = lifecycle.prefs;
		lifecycle.initialize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifecycle.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		int eventKeyCode = event.getKeyCode();
		if (eventKeyCode == KeyEvent.KEYCODE_MENU) {
			setMenuKeyPressed(event.getAction() == KeyEvent.ACTION_DOWN);
		}

		// Trace: menu down sets the count to 0; three volume-down presses bring it to 3 and zero
		// the up count; three volume-up presses bring that to 3 and flip volumeShortcutActive. A
		// fourth volume-down moves the count past 3, so further volume-up presses are not counted.
		if (menuPressed) {
			// Shortcut activation with volume keys while menu key is down
			if (eventKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				volumeDownCount++;
				if (volumeDownCount == 3) {
					volumeUpCount = 0;
				}
			}
			// Volume up will activate only if volume down was detected
			if (volumeDownCount == 3) {
				if (eventKeyCode == KeyEvent.KEYCODE_VOLUME_UP) {
					volumeUpCount++;
				}
				if (volumeUpCount == 3) {
					// Volume shortcut activated
					boolean activated = !volumeShortcutActive;
					if (volumeShortcutActive != activated) {
						volumeShortcutActive = activated;
						onVolumeShortcut(activated);
					}
				}
			}
		}
		// Keys are always passed on, so the volume keys still change the volume.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Android hands the menu key's release here, not to onKeyDown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			setMenuKeyPressed(false);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		lifecycle.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		lifecycle.onResume();
	}

	@Override
	protected void onStart() {
		// Each start logs the screen's simple class name.
		ActionLogger.instance.logEvent(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every started activity appears without a transition animation.
		overridePendingTransition(0, 0);
	}
}

/*
 * Serves as the common parent for the app's activities. It passes each lifecycle callback to its
 * own lifecycle registry, builds an ActivityHelper in onCreate and takes its SharedPreferences
 * from it, and forwards resume, pause, destroy and configuration changes to an optional ad
 * delegate. The hook that resumes the delegate also asks once for needed permissions and, when the
 * camera is enabled, stores flash support in preferences and starts the preview view's camera
 * future. Key handling watches for a menu-plus-volume sequence that flips dev mode, and a back
 * press may open a loading screen first.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.dorlavia.android.util.ads.infosapps.InfosAppsActivity;
import com.dorlavia.android.util.camera.flash.FlashMode;
import com.dorlavia.android.util.loading.PLoadingBackActivity;
import com.dorlavia.partyhorn.free.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseActivity extends Activity implements ActivityHooks, AdHooks {
    /**
     * Created in onCreate; onConfigurationChanged, onPause, onResume and onDestroy all dereference
     * it, so none of them may run before onCreate.
     */
    public ActivityHelper helper;

    /**
     * Taken from the helper in onCreate; holds the camera, transparency and flash keys that the
     * methods below read and write.
     */
    public SharedPreferences prefs;
    /**
     * Set by the first initCameraFlash call, so permissions are requested at most once per
     * activity instance.
     */
    public boolean permissionPrompted;

    /**
     * True while the menu key is down, as last seen by onKeyDown.
     */
    public boolean menuHeld;

    public boolean devModeOn;
    /**
     * Counts volume-down presses made while menu is held; reset to 0 each time menu goes down.
     */
    public int menuPressCount;

    /**
     * Counts volume-up presses after the third volume-down, and is reset when that third press
     * arrives.
     */
    public int volumeUpCount;


    /**
     * Null until createActivityDelegate builds it and again after destroy; every forwarding call
     * checks for null first.
     */
    public ActivityDelegate activityDelegate;

    /**
     * When false, the camera branches in initCameraFlash and addRequiredPermissions are skipped.
     */
    public boolean cameraEnabled = false;
    public ImageView imageView;
    /**
     * Its context drives the camera future in initCameraFlash, so it must be set whenever that
     * branch runs or a NullPointerException follows.
     */
    public CameraPreviewView cameraView;
    /**
     * Built in the constructor and returned by getLifecycle; onCreate, onStart, onResume, onPause,
     * onStop and onDestroy each pass a state to it.
     */
    public final androidx.lifecycle.a lifecycleRegistry;

    public BaseActivity() {
        LogUtil.log(getClass(), "max-u ");
        lifecycleRegistry = new androidx.lifecycle.a(this);
    }

    @Override
    public void initCameraFlash() {
        // The ad delegate is resumed before any permission or camera work.
        if (activityDelegate != null) {
            activityDelegate.resume();
        }

        // Only the first call builds the permission list; later resumes skip the request even if
        // it was denied.
        if (!permissionPrompted) {
            permissionPrompted = true;
            var pending = new ArrayList<String>();
            addRequiredPermissions(pending);

            // Nothing is requested when the list is empty; results arrive through
            // onRequestPermissionsResult, which hands them to PermissionUtils.
            if (!pending.isEmpty()) {
                var callback = new PermissionCallback(this, 0);
                PermissionUtils.requestPermissions(this, callback, (int) Math.random(), pending);
            }
        }

        if (cameraEnabled) {
            boolean hasCamera = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

            // Without a camera the transparent background is stored as off, so later reads of that
            // key see false too.
            if (!hasCamera) {
                prefs.edit().putBoolean("background.transparent", false).apply();
            }

            // The flash state is one shared object kept on EventConstants and created lazily from
            // the application context.
            if (EventConstants.cameraFlashState == null) {
                EventConstants.cameraFlashState = new CameraFlashState((Application) getApplicationContext());
            }
            CameraFlashState state = EventConstants.cameraFlashState;
            // Flash support is looked up once and cached on the shared state for later calls.
            if ((Boolean) state.flashSupported == null) {
                state.flashSupported = ((Application) state.application).getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            }

            // Flash mode is overwritten only when flash is missing or the camera permission is not
            // held; otherwise the stored mode is kept.
            if (!(Boolean) state.flashSupported) {
                FlashPrefs.setFlashMode(prefs, FlashMode.NOT_SUPPORTED);
            } else if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                FlashPrefs.setFlashMode(prefs, FlashMode.NOT_AUTHORIZED);
            }

            // The transparency default is true only for MainActivity, so other activities reach
            // the preview only after the flag has been stored as true.
            if (hasCamera && prefs.getBoolean("background.transparent", this instanceof MainActivity)) {
                // The stored id is matched against FlashMode values, falling back to DISABLED's
                // id; an id that matches no value throws IllegalStateException.
                int key = prefs.getInt("flash.key", FlashMode.DISABLED.id);
                FlashMode mode = null;

                for (FlashMode candidate : FlashMode.values()) {
                    if (candidate.id == key) {
                        mode = candidate;
                        break;
                    }
                }

                if (mode == null) {
                    throw new IllegalStateException("FlashMode doesn't exists : " + key);
                }

                switch (mode) {
                    case FLASH:
                        break;
                    case TORCHE:
                        break;
                }

                View view = cameraView;
                // The listener runs on the main executor of the preview view's context once the
                // returned future completes.
                PendingResult future = androidx.camera.lifecycle.d.f(view.getContext());
                future.addListener(new IndexedRunnable(view, future, 9),
                        ContextHelper.getMainExecutor(view.getContext()));
            }
        }
    }

    @Override
    public void releaseCamera() {
        // Pauses the ad delegate, if any; besides that it only ensures the shared flash state
        // exists when a preview view is set.
        if (activityDelegate != null) {
            activityDelegate.pause();
        }

        if (cameraView != null) {
            if (EventConstants.cameraFlashState == null) {
                EventConstants.cameraFlashState = new CameraFlashState((Application) getApplicationContext());
            }
        }
    }


    @Override
    public boolean isInfosApps() {
        // True only for InfosAppsActivity and its subclasses.
        return this instanceof InfosAppsActivity;
    }

    @Override
    public void destroy() {
        // Clearing the field makes later resume, pause and configuration calls skip the delegate
        // and lets createActivityDelegate build a new one.
        if (activityDelegate != null) {
            activityDelegate.destroy();
            this.activityDelegate = null;
        }
    }

    /**
     * Adds the camera permission only when the camera is enabled, not yet granted, the activity is
     * MainActivity and the device has a camera; otherwise the list is left untouched.
     */
    public void addRequiredPermissions(ArrayList<String> pending) {
        if (cameraEnabled && !PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            if (this instanceof MainActivity) {
                if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    pending.add(Manifest.permission.CAMERA);
                }
            }
        }
    }

    /**
     * Builds the ad delegate at most once while the field is null, registering this activity with
     * AdTracker first.
     */
    public final void createActivityDelegate(boolean flag) {
        // A stored value of 3644 turns the activity delegate off
        boolean disabled = prefs.getInt("pref.pactivity", 623) == 3644;
        // The default 623 differs from 3644, so the delegate is created unless that exact value
        // was stored.
        if (activityDelegate == null && !disabled) {
            AdTracker.instance.register(this);
            activityDelegate = AdsManagerFactory.getInstance().createDelegate(flag, this);
        }
    }


    /**
     * Called by onKeyDown each time dev mode flips; empty here, left for subclasses to override.
     */
    public void onDevModeChanged(boolean enabled) {
    }

    @Override
    public final AbstractLifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Only the camera permission is handled: a grant turns the transparent background on and
     * resets flash mode to DISABLED, while a denial marks it NOT_AUTHORIZED.
     */
    public void onPermissionResult(String permission, boolean granted) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            if (granted) {
                prefs.edit().putBoolean("background.transparent", true).apply();
                FlashPrefs.setFlashMode(prefs, FlashMode.DISABLED);
            } else {
                FlashPrefs.setFlashMode(prefs, FlashMode.NOT_AUTHORIZED);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The transition animation is suppressed only for activities that are not transparent.
        if (!ActivityTransparency.isTransparent(this)) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // A non-blank remote value names the one activity, by simple class name and ignoring case,
        // that opens the loading screen; a missing or blank value means only MainActivity does.
        // For example, the value settingsactivity matches SettingsActivity and turns it off for
        // MainActivity.
        String remoteConfig = RemoteConfig.settings.getValue("enable.backinterstitial");
        boolean showInterstitial = remoteConfig != null && !remoteConfig.trim().isEmpty()
                ? remoteConfig.equalsIgnoreCase(getClass().getSimpleName())
                : "MainActivity".equalsIgnoreCase(getClass().getSimpleName());

        if (showInterstitial) {
            Intent intent = new Intent(this, PLoadingBackActivity.class);
            startActivity(intent);
        }

        // The loading activity is started before the default back handling, so this activity still
        // goes back as usual.
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        helper.onConfigurationChanged();

        if (activityDelegate != null) {
            // The delegate sees the new configuration first, then the shared ads manager
            // refreshes.
            activityDelegate.onConfigurationChanged(newConfig);
            AdsManagerFactory.getInstance().refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads a static boolean from the app's generated BuildConfig by reflection; once that
        // succeeds the field is non-null and later onCreate calls skip this, while a failure is
        // printed and leaves it null so the next onCreate tries again.
        if (RemoteConfig.debugBuild == null) {
            try {
                Class<?> clazz = Class.forName(getPackageName() + ".BuildConfig");
                Field field = clazz.getDeclaredField("DEBUG_DORLAVIA");
                RemoteConfig.debugBuild = (Boolean) field.get(null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        super.onCreate(savedInstanceState);
        lifecycleRegistry.d("setCurrentState");
        lifecycleRegistry.f(Lifecycle.State.CREATED);
        // Volume keys adjust the media stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The helper is created after super.onCreate and before prefs is read from it, and its own
        // onCreate runs last.
        this.helper = new ActivityHelper(this);
        this.prefs = (SharedPreferences) helper.preferences;
        helper.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        lifecycleRegistry.d("setCurrentState");
        lifecycleRegistry.f(Lifecycle.State.DESTROYED);
        ActivityHelper activityHelper = this.helper;
        // Delegate teardown goes through the helper's hooks only when the helper is neither
        // released nor detached.
        if (!activityHelper.released && !activityHelper.detached) {
            ((ActivityHooks) activityHelper.hooks).destroy();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        int key = event.getKeyCode();

        // Holding menu, then volume down three times and volume up three times toggles dev mode
        if (key == KeyEvent.KEYCODE_MENU) {
            // Tracks whether menu is down; a fresh press resets the volume-down count.
            boolean isMenuDown = event.getAction() == KeyEvent.ACTION_DOWN;

            if (menuHeld != isMenuDown) {
                this.menuHeld = isMenuDown;

                if (isMenuDown) {
                    menuPressCount = 0;
                }
            }
        }

        if (menuHeld) {
            // With menu held, three volume-down presses bring the count to 3 and zero the
            // volume-up count; three volume-up presses then reach 3 and flip dev mode. A fourth
            // volume-down moves the count to 4, so volume-up presses stop counting until menu is
            // pressed again.
            if (key == KeyEvent.KEYCODE_VOLUME_DOWN) {
                menuPressCount++;

                if (menuPressCount == 3) {
                    volumeUpCount = 0;
                }
            }

            if (menuPressCount == 3) {
                if (key == KeyEvent.KEYCODE_VOLUME_UP) {
                    volumeUpCount++;
                }

                if (volumeUpCount == 3) {
                    boolean newMode = !devModeOn;

                    if (devModeOn != newMode) {
                        this.devModeOn = newMode;
                        onDevModeChanged(newMode);
                    }
                }
            }
        }

        // The key is always passed on to the default handling, so the sequence does not block
        // volume changes.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        // STARTED is passed to the registry before super.onPause runs, as in onStart, whereas
        // onResume and onStop call super first.
        lifecycleRegistry.g(Lifecycle.State.STARTED);
        super.onPause();
        helper.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result goes to PermissionUtils along with this activity and the request
        // code.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleRegistry.g(Lifecycle.State.RESUMED);
        helper.onResume();
    }

    @Override
    public final void onStart() {
        lifecycleRegistry.g(Lifecycle.State.STARTED);
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        lifecycleRegistry.g(Lifecycle.State.CREATED);
    }

    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started through this method has its transition animation switched off.
        overridePendingTransition(0, 0);
    }
}

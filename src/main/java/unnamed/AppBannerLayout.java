package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.dorlavia.android.util.moreapps.App;

import java.util.List;
import java.util.Random;
import java.util.concurrent.RejectedExecutionException;

/**
 * La vue conteneur pour les bannières d'apps.
 */
public final class AppBannerLayout extends LinearLayout {
    /**
     * Objet statique de génération d'entier aléatoire.
     */
    public static final Random random = new Random();

    /**
     * Dernier index utilisé.
     */
    public static int lastIndex = -1;

    /**
     * The type of ad we want to show.
     */
    public final int adType;

    /**
     * The primary banner container.
     */
    public AppBannerBase primaryBanner;

    /**
     * The secondary banner container.
     */
    public AppBannerBase secondaryBanner;

    /**
     * Has this layout started to load ads.
     */
    public boolean loading;

    /**
     * Minimum distance between edges of the screen and ads.
     */
    public final int padding;

    /**
     * AdMob callback to notify about ad load success/failure.
     */
    public MediationAdLoadCallback loadCallback;

    /**
     * Constructeur.
     *
     * @param context la context parente.
     * @param adType  The type of ad that we want to show.
     */
    public AppBannerLayout(final Context context, final int adType) {
        super(context);
        setGravity(Gravity.CENTER);
        // An 8dp gap converted to pixels. It is used for margins and for the width each banner
        // needs.
        padding = DimensionUtil.dpToPx(8);
        this.adType = adType;
    }

    /**
     * Méthode d'ajustement des marges d'une vue existante.
     *
     * @param v      la view sur laquelle ajuster les marges.
     * @param left   the left margin.
     * @param top    the top margin.
     * @param right  the right margin.
     * @param bottom the bottom margin.
     */
    public static void setViewMargins(final View v, final int left, final int top, final int right, final int bottom) {
        // Margins apply only to views with margin-capable params, otherwise nothing happens. The
        // LinearLayout params used in showApps qualify.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    private int getScreenWidth() {
        // This is the whole display width in pixels, not the width given to this layout.
        return ((WindowManager) getContext().getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Method to load the banner.
     *
     * @param callback callback to notify about ad load success/failure.
     */
    public final void loadAd(final MediationAdLoadCallback callback) {
        loadCallback = callback;
        // Once a load has started, later calls read the app list directly instead of starting
        // another task.
        if (loading) {
            final List<App> apps = AppsProvider.getApps(getContext(), false, true);
            showApps(apps, callback);
        } else {
            // Set before start, so a rejected task also sends later calls down the direct path.
            loading = true;
            final BackgroundTask task = new LoadAppsTask(this, callback);
            try {
                task.start();
            } catch (final RejectedExecutionException e) {
                // A rejected start fails the load with code 0.
                LogUtil.error("max-ads", e);
                if (callback != null) {
                    callback.onFailure(new AdError(0, "Apps load rejected", "apps.banner.example"));
                }
            }
        }
    }

    /**
     * Method to show banner ads.
     *
     * @param apps     liste d'applications à afficher.
     * @param callback AdMob callback to notify about ad load success/failure.
     */
    public final void showApps(final List<App> apps, final MediationAdLoadCallback callback) {
        try {
            App app;
            if (apps != null && apps.size() > 0) {
                final int size = apps.size();
                // lastIndex is static, so all layouts share it and avoid showing the app shown
                // last. Index 0 steps up and others step down. With one app the same app repeats.
                int index = random.nextInt(size);
                if (index == lastIndex) {
                    if (index > 0) {
                        index--;
                    } else if (index + 1 < size) {
                        index++;
                    }
                }
                lastIndex = index;
                app = apps.get(lastIndex);
                if (app == null) {
                    if (callback != null) {
                        // A null entry fails the load with code 0 and leaves the current views
                        // unchanged.
                        callback.onFailure(new AdError(0, "No app found for " + lastIndex, "apps.banner.example"));
                    }
                    return;
                }
                MediationBannerAdCallback adCallback = null;
                if (callback != null) {
                    // onSuccess is called before the views are built. Banners are created only
                    // once, so they keep the adCallback from their first creation.
                    adCallback = (MediationBannerAdCallback) callback.onSuccess(new AppBannerAdListener(this));
                }
                removeAllViews();
                if (primaryBanner == null) {
                    primaryBanner = new AppBannerView(getContext(), adType, padding, app, adCallback);
                }
                primaryBanner.setApp(app);
                addView(primaryBanner, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                final AnalyticsTracker analyticsTracker = AdTracker.instance;
                analyticsTracker.logEvent("infosapps_banner_show", app.getId());

                int adsPerScreen;
                final int screenWidth = getScreenWidth();
                // The width one banner needs is its minimum width plus 1.5 × padding. For example,
                // padding 16 and minimum 300 gives 324.
                final int primaryBannerWidth = (int) (padding * 1.5F + primaryBanner.getMinimumWidthWidthStar());
                // The screen is too narrow for even one full banner, so details and stars are
                // hidden to shrink it.
                if (screenWidth < primaryBannerWidth) {
                    adsPerScreen = 1;
                    primaryBanner.detailsView.setVisibility(GONE);
                    primaryBanner.starsView.setVisibility(GONE);
                } else if (size > 1) {
                    adsPerScreen = 2;

                    // Find a second app, different from the first one.
                    index = random.nextInt(size);
                    if (index == lastIndex) {
                        if (index > 0) {
                            index--;
                        } else if (index + 1 < size) {
                            index++;
                        }
                    }
                    app = apps.get(index);
                    if (app != null) {
                        if (secondaryBanner == null) {
                            secondaryBanner = new AppBannerView(getContext(), adType, padding, app, adCallback);
                        }
                        secondaryBanner.setApp(app);
                        // Two banners need more than twice the larger required width. For example,
                        // 2 × 324 = 648 px.
                        if (screenWidth > adsPerScreen * Math.max(primaryBannerWidth, (int) (padding * 1.5 + secondaryBanner.getMinimumWidthWidthStar()))) {
                            addView(secondaryBanner, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                            analyticsTracker.logEvent("infosapps_banner_show", app.getId());
                        } else {
                            adsPerScreen = 1;
                        }
                    } else {
                        adsPerScreen = 1;
                    }
                } else {
                    adsPerScreen = 1;
                }

                if (adsPerScreen > 1) {
                    // Inner edges get half padding so the gap between the two banners equals one
                    // padding.
                    setViewMargins(primaryBanner, padding, padding, padding / 2, padding);
                    setViewMargins(secondaryBanner, padding / 2, padding, padding, padding);
                } else {
                    setViewMargins(primaryBanner, padding, padding, padding, padding);
                }
            } else if (callback != null) {
                // A null or empty list fails with code 3.
                callback.onFailure(new AdError(3, "No apps found", "apps.banner.example"));
            }
        } catch (final Exception e) {
            // Any exception while building the views is logged and reported as a failure with code
            // 0.
            LogUtil.error("max-ads", e);
            if (callback != null) {
                callback.onFailure(new AdError(0, e.getMessage(), "apps.banner.example"));
            }
        }
    }
}

package com.dorlavia.android.util.loading;

/**
 * The back interstitial screen: a loading screen that offers an interstitial, then closes.
 */
public class PLoadingBackActivity extends PLoadingActivity
{
    /**
     * Nothing to open: the screen left by back is closing, so this screen only finishes.
     */
    @Override
    public void launchMainActivity()
    {
    }
}

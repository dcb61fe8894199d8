/*
 * Implements InterstitialHelperBase with fixed answers: isLoaded, isReady, canShow and showAd
 * return false, getState returns Constants.DEFAULT_STATE, and loadAd does nothing. This helper
 * therefore never reports an interstitial as available or displayed.
 */
package com.mivorio.dev628990.app824303;

import android.app.Activity;

/**
 * Ad Network helper class
 */
public final class InterstitialNetworkTwo extends InterstitialHelperBase
{

    @Override
    protected final boolean isLoaded()
    {
        return false;
    }

    @Override
    protected final boolean isReady()
    {
        return false;
    }

    @Override
    protected final void loadAd()
    {

    }

    @Override
    protected final boolean canShow()
    {
        return false;
    }

    @Override
    protected final int getState()
    {
        return Constants.DEFAULT_STATE;
    }

    @Override
    protected final boolean showAd(Activity currentActivity)
    {
        return false;
    }
}

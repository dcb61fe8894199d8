/*
 * Extends BannerHelperBase with fixed answers: getRetryCount gives 0, and isShownIn, loadInto and
 * isLoaded all return false. When FallbackManager picks this network, it never reports a loaded or
 * shown banner.
 */
package com.mivorio.dev628990.app824303;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad Network helper class
 */
public final class BannerNetworkFour extends BannerHelperBase
{

    @Override
    protected final int getRetryCount()
    {
        return 0;
    }

    @Override
    protected final boolean isShownIn(Activity currentActivity, View containerView)
    {
        return false;
    }

    @Override
    public final boolean loadInto(Activity currentActivity, ViewGroup viewGroup, int adId)
    {
        return false;
    }

    @Override
    protected final boolean isLoaded()
    {
        return false;
    }
}

package com.mivorio.dev628990.app824303;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network SDKs' banners, which are not rebuilt here: it never loads or shows.
 */
abstract class SilentBannerNetwork extends BannerHelperBase {

    @Override
    protected int getRetryCount() {
        return 0;
    }

    @Override
    protected boolean isShownIn(Activity currentActivity, View containerView) {
        return false;
    }

    @Override
    public boolean loadInto(Activity currentActivity, ViewGroup viewGroup, int adId) {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }
}

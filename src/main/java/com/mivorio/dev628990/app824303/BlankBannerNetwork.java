/*
 * A banner that inflates a layout, chosen at construction, into the container and always succeeds.
 * Only a container that is not a ViewGroup makes it fail and hand the container on.
 */
package com.mivorio.dev628990.app824303;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner of the app's own: its blank layout, shown in the container.
 */
public final class BlankBannerNetwork extends BannerHelperBase {

    private final int layoutResId;
    private boolean loaded;

    public BlankBannerNetwork(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    protected int getRetryCount() {
        return 0;
    }

    @Override
    protected boolean isShownIn(Activity currentActivity, View containerView) {
        // loadInto always returns true, so the only failure path is a container that cannot hold
        // children, such as a plain View.
        if (containerView instanceof ViewGroup && loadInto(currentActivity, (ViewGroup) containerView, layoutResId)) {
            return true;
        }
        onFailed(currentActivity, containerView);
        return false;
    }

    @Override
    public boolean loadInto(Activity currentActivity, ViewGroup viewGroup, int adId) {
        // Clears the container first so that showing again replaces the earlier banner instead of
        // stacking a second copy.
        viewGroup.removeAllViews();
        // With attachToRoot set to true, the inflated view is added to viewGroup directly, so the
        // returned view is not needed.
        LayoutInflater.from(currentActivity).inflate(adId, viewGroup, true);
        // Stays true once set, because nothing resets it.
        loaded = true;
        return true;
    }

    @Override
    protected boolean isLoaded() {
        return loaded;
    }
}

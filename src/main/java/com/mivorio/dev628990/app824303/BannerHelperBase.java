/*
 * Defines a banner network's contract. isShownIn tries to show the banner. A subclass that cannot
 * show one calls onFailed, which passes the same activity and container to the FallbackListener so
 * the next network tries. onDestroy clears attached, which the chain test checks after the screen
 * is destroyed.
 */
package com.mivorio.dev628990.app824303;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the banner networks that FallbackManager chains.
 */
public abstract class BannerHelperBase {

    /** Set by FallbackManager when it picks this network. */
    FallbackListener fallbackListener;
    /**
     * The chain test expects this to be true once a network has been picked for a container.
     */
    boolean attached;
    boolean enabledFlag;

    protected abstract int getRetryCount();

    /** Shows the banner in the container; false when none can be shown there. */
    protected abstract boolean isShownIn(Activity currentActivity, View containerView);

    public abstract boolean loadInto(Activity currentActivity, ViewGroup viewGroup, int adId);

    protected abstract boolean isLoaded();

    /** Hands the container on to the next network of the chain. */
    protected final void onFailed(Activity currentActivity, View containerView) {
        // With no listener set, a failure ends the chain here and the container stays as it was.
        if (fallbackListener != null) {
            fallbackListener.loadNextFallback(currentActivity, containerView);
        }
    }

    void onResume(Activity currentActivity) {
    }

    void onPause(Activity currentActivity) {
    }

    void onDestroy(Activity currentActivity) {
        attached = false;
    }
}

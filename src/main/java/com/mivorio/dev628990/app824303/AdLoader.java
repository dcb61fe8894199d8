/*
 * Routes the screens' banner requests to one shared FallbackManager and holds the one interstitial
 * that ActivityLauncher and onInterstitialFinished use. Both are static, so every screen shares
 * the same chain position and the same interstitial.
 */
package com.mivorio.dev628990.app824303;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev628990.app824303.ads.AdPlacement;

/**
 * Entry point of the screens' ads: banners go through FallbackManager's chain, and the
 * interstitial is the one ActivityLauncher shows before a screen starts.
 */
final class AdLoader {

    static final InterstitialHelperBase interstitial = new InterstitialNetworkOne();

    /**
     * One manager serves all calls, so its slot index is common to every screen.
     */
    private static final FallbackManager fallbackManager = new FallbackManager();

    private AdLoader() {
    }

    /**
     * Starts the fallback chain from its first slot in the given container; a null container is
     * ignored.
     */
    static void loadAd(Activity activity, LinearLayout container) {
        if (container == null) {
            return;
        }
        // Resetting first makes each call begin at the first slot, even if an earlier container
        // went through the chain. Without it, the next load would start wherever the last one
        // stopped.
        fallbackManager.resetFallbackIndex();
        fallbackManager.loadNextFallback(activity, container);
    }

    static void loadAd(Activity activity, LinearLayout container, AdPlacement placement) {
        loadAd(activity, container);
    }

    /**
     * Loads the next interstitial once the last one is done with.
     */
    static void onInterstitialFinished() {
        interstitial.loadAd();
    }
}

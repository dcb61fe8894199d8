/*
 * Hands the starting of a screen to the shared interstitial. The start is wrapped in a Runnable,
 * and AdLoader's interstitial decides from its state when that Runnable runs.
 */
package com.mivorio.dev628990.app824303;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen as the action of the app's interstitial, which runs it when the interstitial's
 * state says so.
 */
final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Both parameters are final because the anonymous Runnable captures them. The screen may start
     * later, after the ad closes or fails.
     */
    static void launch(final Activity activity, final Intent intent) {
        AdLoader.interstitial.showInterstitial(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}

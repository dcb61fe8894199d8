/*
 * Codes for when an interstitial runs the caller's action. Per the interstitial test, 0 and 1 run
 * it as the ad shows, 2 runs it only when the ad is closed, and 3 runs it when the ad closes or
 * fails. When no ad can show, the action runs at once.
 */
package com.mivorio.dev628990.app824303;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
final class Constants {

    static final int RUN_ACTION_IMMEDIATELY = 0;
    static final int RUN_ACTION_AFTER_SHOW = 1;
    static final int RUN_ACTION_ON_CLOSE = 2;
    static final int RUN_ACTION_ON_CLOSE_OR_FAIL = 3;

    /**
     * The default also runs the action on failure, so a failing ad never leaves the action unrun.
     */
    static final int DEFAULT_STATE = RUN_ACTION_ON_CLOSE_OR_FAIL;

    private Constants() {
    }
}

/*
 * Base for interstitial ad helpers. Subclasses supply readiness, loading, showing and a state
 * code, and the base decides when a stored follow-up action runs. showInterstitial stores the
 * action, and according to getState() it runs it at once, right after the check, on close, or on
 * close or failure. Those paths report AdLoader.onInterstitialFinished when they run it. Static
 * fields hold audio playback state that is shared by all helpers.
 */
package com.mivorio.dev628990.app824303;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
  boolean enabled = true;
  private Runnable pendingAction;

  static boolean audioPaused;
  static AudioItem pendingAudioItem;
  static Context appContext;
  static android.support.v4.content.LocalBroadcastManager broadcastManager;
  static AudioServiceReceiver audioReceiver;

  /**
   * Only a Paused state that arrives while audioPaused is set is acted on: it stores the item
   * carried by the intent in pendingAudioItem and clears the flag. Every other state is ignored.
   */
  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null && "".equals(intent.getAction())) {
        String state = intent.getStringExtra("");

        switch (AudioPlayback.PlayerState.valueOf(state)) {
          case Paused:
            if (audioPaused) {
              pendingAudioItem = (AudioItem) intent.getParcelableExtra("");
              audioPaused = false;
            }

            break;

          default:
            break;
        }
      }
    }
  }

  protected abstract boolean canShow();

  /**
   * The action is cleared before it runs, so it runs at most once even when several paths reach
   * this call, and an action that it stores in turn is kept.
   */
  private void runPendingAction() {
    if (pendingAction != null) {
      Runnable action = pendingAction;

      pendingAction = null;
      action.run();
    }
  }

  protected abstract boolean isReady();

  protected abstract boolean isLoaded();

  public String getPlacementName() {
    return "developer_forgot_about_this_one";
  }

  protected abstract int getState();

  protected abstract void loadAd();

  /**
   * Runs the stored action only for the two run-on-close states, and reports the interstitial as
   * finished in every case.
   */
  protected final void handleClosed() {
    if (getState() == Constants.RUN_ACTION_ON_CLOSE || getState() == Constants.RUN_ACTION_ON_CLOSE_OR_FAIL) {
      runPendingAction();
    }

    AdLoader.onInterstitialFinished();
  }

  /**
   * Only RUN_ACTION_ON_CLOSE_OR_FAIL runs the action on failure; other states leave it stored.
   */
  protected final void handleFailed() {
    if (getState() == Constants.RUN_ACTION_ON_CLOSE_OR_FAIL) {
      runPendingAction();
    }

    AdLoader.onInterstitialFinished();
  }

  protected abstract boolean showAd(Activity activity);

  /**
   * Returns the result of canShow(). The action runs here when the state is
   * RUN_ACTION_IMMEDIATELY, when canShow() is false, or when the state is RUN_ACTION_AFTER_SHOW.
   * Because runPendingAction clears the action first, reaching both branches runs it only once.
   */
  public final boolean showInterstitial(Runnable action) {
    pendingAction = action;

    if (getState() == Constants.RUN_ACTION_IMMEDIATELY) {
      runPendingAction();
      AdLoader.onInterstitialFinished();
    }

    boolean canShow = canShow();

    if (!canShow || getState() == Constants.RUN_ACTION_AFTER_SHOW) {
      runPendingAction();
      AdLoader.onInterstitialFinished();
    }

    return canShow;
  }

}

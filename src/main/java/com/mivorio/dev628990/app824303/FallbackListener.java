/*
 * Callback the banner networks use to pass a container down the chain and to restart the chain
 * from the first slot.
 */
package com.mivorio.dev628990.app824303;

import android.app.Activity;
import android.view.View;

/**
 * Told by a banner network that failed, so the next network in the chain can try.
 */
public interface FallbackListener {
    void loadNextFallback(Activity currentActivity, View containerView);

    void resetFallbackIndex();
}

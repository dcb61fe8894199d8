/*
 * Resolves where a banner goes inside a screen's container.
 */
package com.mivorio.dev628990.app824303;

import android.view.View;

final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The view with the given id inside the container, or the container itself for id 0.
     */
    static View findAdContainer(View containerView, int id) {
        // Example: id 0 returns the container unchanged. Any other id returns the descendant with
        // that id, or null when there is none.
        return id == 0 ? containerView : containerView.findViewById(id);
    }
}

/*
 * Pairs an image view with the asset it was bound to, so a late background decode lands only if
 * the view still waits for that asset.
 */
package com.mivorio.dev628990.app824303;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image view waiting for one asset. The view's tag names the asset it waits for; a view that
 * has since been bound to another asset is left alone.
 */
public class ImageRequest {

    private final ImageView view;
    private final String assetPath;

    public ImageRequest(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void deliver(BitmapDrawable drawable) {
        // The tag is the binding: PhotoViewerFragment sets it to the path before loading. A null
        // tag or a different path means the view no longer wants this result.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the request as served, so a second delivery for the same path
            // is ignored.
            view.setTag(null);
        }
    }
}

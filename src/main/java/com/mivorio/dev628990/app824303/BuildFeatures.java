/*
 * Checks whether the device's wallpaper can be changed, reading it through the application
 * context.
 */
package com.mivorio.dev628990.app824303;

import android.app.WallpaperManager;

final class BuildFeatures {

    private BuildFeatures() {
    }

    /**
     * True when the device has no wallpaper, or its user may not change it.
     */
    static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // Example: supported but not allowed gives !true || !false = true. Supported and allowed
        // gives false.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}

/*
 * Asks the package manager whether some activity handles the "set as" and wallpaper intents, and
 * opens the system wallpaper picker. The checks use the application context from
 * MivorioApplication, so the Application must be created first.
 */
package com.mivorio.dev628990.app824303;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

final class DeviceHelper {

    private DeviceHelper() {
    }

    /**
     * True when some app on the device takes an image through the "set as" chooser.
     */
    static boolean usesSetAsChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the device has a wallpaper picker to fall back on.
     */
    static boolean hasWallpaperFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Check hasWallpaperFallback first, because startActivity throws ActivityNotFoundException
     * when nothing handles the intent.
     */
    static void showWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        PackageManager packageManager = MivorioApplication.getAppContext().getPackageManager();
        // With flags 0, any matching activity counts, and an empty list means none.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}

/*
 * Reads the application's theme resource id, which ParentResolver checks.
 */
package com.mivorio.dev628990.app824303;

import android.content.Context;

final class AppConfig {

    private AppConfig() {
    }

    /**
     * The theme the manifest gives the application.
     */
    static int getThemeResId(Context context) {
        // ApplicationInfo.theme is 0 when the manifest sets no theme, and ParentResolver treats 0
        // as no match.
        return context.getApplicationInfo().theme;
    }
}

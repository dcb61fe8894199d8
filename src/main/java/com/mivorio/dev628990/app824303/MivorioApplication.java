/*
 * Stores the application context in a static field when the process's Application is created, for
 * code that has no Context of its own.
 */
package com.mivorio.dev628990.app824303;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no Context of its own, such as the content
 * providers' error messages and the device checks.
 */
public class MivorioApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getAppContext returns null. Callers such as DeviceHelper and
        // BuildFeatures therefore must not run before the Application is created.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}

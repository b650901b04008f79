package com.jallevia.launcher;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: gives static access to the application context.
 */
public class LauncherApplication extends Application {
    /** Hides the all-apps drawer; this build has the drawer. */
    public static boolean DISABLE_ALL_APPS = false;

    private static LauncherApplication sApp;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }

    public static Context getContext() {
        return sApp;
    }

    /** Tears down app-wide state before the process exits. */
    public void destroy_K2Launcher() {
        LauncherModel.closeDatabase();
        LauncherAppState.clear();
    }
}

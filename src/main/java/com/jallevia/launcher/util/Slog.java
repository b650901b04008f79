/*
 * Passes a tag and message straight to Android's debug log.
 */
package com.jallevia.launcher.util;

import android.util.Log;

/** Debug logging. */
public class Slog {

    public static void logdebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

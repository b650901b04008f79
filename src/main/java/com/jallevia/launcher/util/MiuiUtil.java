package com.jallevia.launcher.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Vendor permission checks. */
public class MiuiUtil {

    /** Whether this app may draw over other apps (the floating window). */
    public static boolean checkFloatWindowPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }
}

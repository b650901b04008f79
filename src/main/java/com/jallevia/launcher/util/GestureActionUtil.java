package com.jallevia.launcher.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * The stored form of an app chosen for a gesture or a counter: "package;class;label"
 * (toStringData), and the system-settings action.
 */
public class GestureActionUtil {

    public static String toStringData(ComponentName component, String label) {
        return component.getPackageName() + ";" + component.getClassName() + ";"
                + (label != null ? label : "");
    }

    /** Splits stored app data into {package, class, label}; missing parts are "" (never null). */
    public static String[] initStringData(String data) {
        String[] out = {"", "", ""};
        if (data != null) {
            String[] parts = data.split(";", 3);
            System.arraycopy(parts, 0, out, 0, parts.length);
        }
        return out;
    }

    public static void startSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}

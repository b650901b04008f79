package com.jallevia.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Accessibility helpers for the drawer swipe gesture.
 */
public final class LauncherUtils {
    private LauncherUtils() {
    }

    /** True when one of this app's accessibility services is enabled. */
    public static boolean isAccessibilitySettingsOn(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null && enabled.contains(context.getPackageName() + "/");
    }

    /** Asks the user to turn the service on; positive runs {@code onOk}. */
    public static void setAccessibilityAlertDialog(Activity activity, DialogInterface.OnClickListener onOk, int msgRes) {
        new AlertDialog.Builder(activity)
                .setMessage(msgRes)
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Opens the system accessibility settings. */
    public static void turnOnAccessibilityService(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}

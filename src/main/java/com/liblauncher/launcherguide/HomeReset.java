package com.liblauncher.launcherguide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

/**
 * Default-home flows. The current default home is what PackageManager resolves for the HOME
 * intent; the user picks a new one in the system's home settings (or its home chooser).
 */
public class HomeReset {
    /** Request code of the home picker started by showSetDfltLauncherDialog. */
    public static final int REQUEST_SET_DEFAULT = 2101;

    private static Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    /** Package of the current default home; null when none is chosen. */
    static String currentDefaultHome(Context context) {
        ResolveInfo ri = context.getPackageManager().resolveActivity(homeIntent(), 0);
        if (ri == null || ri.activityInfo == null || "android".equals(ri.activityInfo.packageName)) {
            return null;
        }
        return ri.activityInfo.packageName;
    }

    private static boolean isDefault(Context context) {
        return context.getPackageName().equals(currentDefaultHome(context));
    }

    /** The system screen where the default home is picked; the HOME chooser where there is none. */
    private static Intent pickerIntent(Context context) {
        Intent settings = new Intent(Settings.ACTION_HOME_SETTINGS);
        if (settings.resolveActivity(context.getPackageManager()) != null) {
            return settings;
        }
        return Intent.createChooser(homeIntent(), null);
    }

    /** Lets the user make this app the default home; the result comes back as request 2101. */
    public static void showSetDfltLauncherDialog(Activity activity) {
        try {
            activity.startActivityForResult(pickerIntent(activity), REQUEST_SET_DEFAULT);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Drops this app's default-home choice and lets the user pick another home. */
    public static void cancelSetDfltLauncher(Activity activity) {
        resetDefaultHome(activity);
    }

    /** Same as cancelSetDfltLauncher: clears this app's preferred HOME and opens the picker. */
    public static void resetDefaultHome(Activity activity) {
        activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
        if (isDefault(activity)) {
            try {
                activity.startActivity(pickerIntent(activity));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /** Asks the user to make this app the default home, unless it already is. */
    public static void setDefaultLauncher(Context context) {
        if (isDefault(context)) {
            return;
        }
        Intent intent = pickerIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}

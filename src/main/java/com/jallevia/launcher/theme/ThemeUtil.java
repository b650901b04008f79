package com.jallevia.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme lookups: the primary colour of a context's theme, and the icon-theme activities found on
 * the device (entry 0 is the built-in theme).
 */
public class ThemeUtil {
    /** Action of the activities of installed icon-theme packages. */
    public static final String ACTION_ICON_THEME = "com.gau.go.launcherex.APPICON";

    public static List<ComponentName> sThemeActivityName = new ArrayList<>();

    /** The theme's colorPrimary; a dark grey when the theme has none. */
    public static int getColorPrimary(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        try {
            return a.getColor(0, 0xff212121);
        } finally {
            a.recycle();
        }
    }

    /** Rebuilds sThemeActivityName: the built-in theme, then each installed icon-theme activity. */
    public static List<ComponentName> loadThemeActivities(Context context) {
        List<ComponentName> list = new ArrayList<>();
        list.add(new ComponentName(context.getPackageName(), context.getPackageName()));
        for (ResolveInfo ri : context.getPackageManager()
                .queryIntentActivities(new Intent(ACTION_ICON_THEME), 0)) {
            if (!ri.activityInfo.packageName.equals(context.getPackageName())) {
                list.add(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
            }
        }
        sThemeActivityName = list;
        return list;
    }
}

package com.jallevia.widget.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The stored set-up of each free-style widget, in file "free_style_share_pre" under keys that start
 * with the widget id, as FreeStyleSettingActivity writes them. The app list is kept under
 * "&lt;id&gt;free_style_apps" as "index=package/class" entries joined by ';'.
 */
public final class WidgetPrefs {
    public static final String FILE = "free_style_share_pre";

    private WidgetPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
    }

    /** The saved ShapeStyle pattern (101 ring, 102 heart), or 0 when none is saved. */
    public static int getStyle(Context context, int id) {
        return prefs(context).getInt(id + "free_style_switch_pattern", 0);
    }

    public static int getAppCount(Context context, int id) {
        return prefs(context).getInt(id + "free_style_apps_count", 0);
    }

    /** Size in percent of the widget area, 30 to 100. */
    public static int getLayoutSize(Context context, int id) {
        return prefs(context).getInt(id + "free_style_layout_size", 100);
    }

    public static boolean isAppTitleEnabled(Context context, int id) {
        return prefs(context).getBoolean(id + "free_style_enable_app_title", true);
    }

    /** Grid columns of the widget box, 2 to 4. */
    public static int getColumnCount(Context context, int id) {
        return prefs(context).getInt(id + "free_style_grid_column_size", 4);
    }

    /** Grid rows of the widget box, 2 to 4. */
    public static int getRowCount(Context context, int id) {
        return prefs(context).getInt(id + "free_style_grid_row_size", 4);
    }

    /** A new free-style widget id: counts up from 1000000, clear of the system's widget ids. */
    public static synchronized int newWidgetId(Context context) {
        int id = prefs(context).getInt("free_style_next_id", 1000000);
        prefs(context).edit().putInt("free_style_next_id", id + 1).apply();
        return id;
    }

    public static ArrayList<FreeStyleAppInfo> getApps(Context context, int id) {
        ArrayList<FreeStyleAppInfo> apps = new ArrayList<>();
        String stored = prefs(context).getString(id + "free_style_apps", "");
        for (String entry : TextUtils.split(stored, ";")) {
            int eq = entry.indexOf('=');
            ComponentName cn = eq < 0 ? null : ComponentName.unflattenFromString(entry.substring(eq + 1));
            if (cn != null) {
                try {
                    apps.add(new FreeStyleAppInfo(Integer.parseInt(entry.substring(0, eq)), cn));
                } catch (NumberFormatException ignored) {
                    // A damaged entry is skipped.
                }
            }
        }
        return apps;
    }

    public static void saveApps(Context context, int id, ArrayList<FreeStyleAppInfo> apps) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; apps != null && i < apps.size(); i++) {
            if (sb.length() > 0) sb.append(';');
            sb.append(apps.get(i).index).append('=').append(apps.get(i).component.flattenToString());
        }
        prefs(context).edit().putString(id + "free_style_apps", sb.toString()).apply();
    }
}

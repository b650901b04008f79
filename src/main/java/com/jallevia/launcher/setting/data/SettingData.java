/*
 * Reads and writes launcher settings through static methods backed by the default
 * SharedPreferences, apart from the first-guide flag in its own "ControlSettingFirstGuide" file
 * and the sidebar list read through PrefsHelper. Private helpers do the typed reads, and put picks
 * the typed write from the value's class and saves with apply. Methods that need the value on disk
 * before returning use commit instead. Numbers that list preferences keep as Strings go through
 * parsed, which falls back to the default on a missing or unparsable value. The constants are the
 * defaults the getters return when nothing is stored.
 */
package com.jallevia.launcher.setting.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jallevia.launcher.theme.ThemeUtil;
import com.model.x.launcher.R;

import launcher.common.prefs.PrefsHelper;

import java.util.List;
import java.util.Map;

/**
 * The store of the launcher settings: the app's default SharedPreferences, under the keys the
 * preference XMLs use. List preferences keep Strings and check boxes/switches booleans, so the
 * getters read those types; values only set from code use their own keys.
 */
public class SettingData {
    /**
     * Default of getThemePackageName, so an unset theme reads as this package.
     */
    public static final String BUILT_IN_THEME = "com.model.x.launcher";
    /**
     * Desktop grid defaults: 5 rows by 4 columns.
     */
    public static final int DESKTOP_ROWS = 5, DESKTOP_COLUMNS = 4;
    public static final int FOLDER_ROWS = 3, FOLDER_COLUMNS = 3;
    /**
     * getDrawerDefaultSize also falls back on these two, choosing rows for a key containing "row".
     */
    public static final int DRAWER_ROWS = 5, DRAWER_COLUMNS = 4;
    /**
     * Landscape drawer defaults: 3 rows by 6 columns.
     */
    public static final int DRAWER_LAND_ROWS = 3, DRAWER_LAND_COLUMNS = 6;
    /**
     * Default of getDockIconCount when pref_dock_icons is absent or not a number.
     */
    public static final int DOCK_ICONS = 4;

    /** Kept by restorePrefValue and BackupUtil.restoreData: the pattern lock and what it hides. */
    public static final String[] KEEP_ON_RESTORE = {"pref_common_lock_hidden_app",
            "pref_common_change_unlock_pattern", "pref_hide_apps_json"};

    /** A sidebar page entry; the item of getSideBarItem. */
    public static class SideBarItem {
        /**
         * The item name passed to getSideBarItem, copied unchanged.
         */
        public final String name;
        public boolean itemEnable;

        SideBarItem(String name, boolean itemEnable) {
            this.name = name;
            this.itemEnable = itemEnable;
        }
    }

    /**
     * Fetched again on each call; the framework keeps one instance per preferences name, so a
     * value written through one call is seen by the next.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static boolean bool(Context c, String key, boolean def) {
        // Only a missing key gives def; a key holding another type makes getBoolean throw
        // ClassCastException.
        return prefs(c).getBoolean(key, def);
    }

    private static int integer(Context c, String key, int def) {
        return prefs(c).getInt(key, def);
    }

    private static float real(Context c, String key, float def) {
        return prefs(c).getFloat(key, def);
    }

    private static String string(Context c, String key, String def) {
        // A missing key gives def, so the result can be null only when def itself is null.
        String value = prefs(c).getString(key, def);
        return value != null ? value : def;
    }

    /** A number kept as a String (list preferences, gesture actions); def when absent or bad. */
    private static int parsed(Context c, String key, int def) {
        try {
            // Trims before parsing, so " 3 " reads as 3; def is turned into a String so a missing
            // key parses back to def.
            return Integer.parseInt(string(c, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught: "abc" or "" gives def, while a key holding a
            // non-String type still throws.
            return def;
        }
    }

    private static void put(Context c, String key, Object value) {
        SharedPreferences.Editor e = prefs(c).edit();
        // The value's class picks the typed put; any other value, null included, is cast to
        // String, where null removes the key and any other class throws ClassCastException.
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, (String) value);
        // apply updates the in-memory values at once and writes to disk later, so a getter called
        // right after already sees the value.
        e.apply();
    }

    // ---- night mode, model, restore

    public static boolean getNightModeEnable(Context c) {
        // A missing key reads as off; the other boolean flags below behave the same way.
        return bool(c, "pref_night_mode_enable", false);
    }

    public static boolean getNightModeDrawer(Context c) {
        return bool(c, "pref_night_mode_drawer", false);
    }

    /** Stores the model (launcher_model_normal / _s10 / _ios); it applies when the launcher restarts. */
    public static void switchLauncherModel(Context c, String model) {
        // commit writes synchronously, so the model is on disk before the launcher restarts.
        prefs(c).edit().putString("pref_launcher_model", model).commit();
    }

    /** Clears the stored settings, so every getter and preference falls back to its default. */
    public static void restorePrefValue(Context c) {
        SharedPreferences p = prefs(c);
        SharedPreferences.Editor e = p.edit();
        // Removals go into the editor and take effect only at commit, so the map being walked does
        // not change during the loop.
        Map<String, ?> all = p.getAll();
        outer:
        for (String key : all.keySet()) {
            for (String keep : KEEP_ON_RESTORE) {
                // Keys in KEEP_ON_RESTORE are skipped, so the lock switch, the unlock pattern and
                // the hidden-app list survive; every other key is removed.
                if (keep.equals(key)) continue outer;
            }
            e.remove(key);
        }
        e.commit();
        // Clearing the separate guide file makes getIsFirstToControlSetting return true again.
        c.getSharedPreferences("ControlSettingFirstGuide", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** The sidebar page is on while the editor's stored widget list holds an entry. */
    public static SideBarItem getSideBarItem(Context c, String item) {
        // Only whether the returned string is empty decides itemEnable; its content is not read.
        String cfg = PrefsHelper.getInstance(c).getString("sidebar_pref_name", "sidebar_list_cfg", R.string.sidebar_list_cfg);
        return new SideBarItem(item, !cfg.isEmpty());
    }

    // ---- theme

    public static String getThemePackageName(Context c) {
        // Falls back to BUILT_IN_THEME when nothing is stored.
        return string(c, "pref_theme_package_name", BUILT_IN_THEME);
    }

    public static void setThemePackageName(Context c, String pkg) {
        put(c, "pref_theme_package_name", pkg);
    }

    public static String getThemeAppName(Context c) {
        return string(c, "pref_theme_app_name", c.getString(R.string.android_color_theme));
    }

    public static void setThemeAppName(Context c, String name) {
        put(c, "pref_theme_app_name", name);
    }

    /**
     * Position of the stored theme package in ThemeUtil.sThemeActivityName (reloaded when it lacks
     * the package), whose entry 0 is the built-in theme; 0 for the built-in theme or a package
     * listed nowhere.
     */
    public static int FindActivityRank(Context c) {
        String pkg = getThemePackageName(c);
        // The list as ThemeUtil holds it first, so a package removed since it was loaded keeps its
        // rank; it is reloaded only for a package it does not hold.
        for (int pass = 0; pass < 2; pass++) {
            List<ComponentName> themes = pass == 0 ? ThemeUtil.sThemeActivityName : ThemeUtil.loadThemeActivities(c);
            // Starts at 1, so entry 0, the built-in theme, is never matched and the built-in
            // package ends at the final return 0.
            for (int i = 1; i < themes.size(); i++) {
                if (themes.get(i).getPackageName().equals(pkg)) return i;
            }
        }
        // Reached when neither the held list nor the reloaded one has the package.
        return 0;
    }

    // ---- desktop

    public static int getDesktopGridRow(Context c) {
        // Stored as an int by setDesktopGridRow, unlike the String margins, so it is read with
        // getInt.
        return integer(c, "pref_desktop_grid_row_size", DESKTOP_ROWS);
    }

    public static void setDesktopGridRow(Context c, int rows) {
        put(c, "pref_desktop_grid_row_size", rows);
    }

    public static int getDesktopGridColumn(Context c) {
        return integer(c, "pref_desktop_grid_column_size", DESKTOP_COLUMNS);
    }

    public static void setDesktopGridColumn(Context c, int columns) {
        put(c, "pref_desktop_grid_column_size", columns);
    }

    /** Index into pref_desktop_margin_entries; the list preference stores it as "0".."n-1". */
    public static int getDesktopHorizontalMargin(Context c) {
        return marginIndex(c, "pref_desktop_horizontal_margin");
    }

    public static void setDesktopHorizontalMargin(Context c, int index) {
        // Written as a String to match what the list preference stores; an int here would make the
        // getString read in parsed throw.
        put(c, "pref_desktop_horizontal_margin", String.valueOf(index));
    }

    public static int getDesktopVerticalMargin(Context c) {
        return marginIndex(c, "pref_desktop_vertical_margin");
    }

    public static void setDesktopVerticalMargin(Context c, int index) {
        put(c, "pref_desktop_vertical_margin", String.valueOf(index));
    }

    private static int marginIndex(Context c, String key) {
        // Upper bound is the last index of the entries array: with 4 entries, max is 3.
        int max = c.getResources().getStringArray(R.array.pref_desktop_margin_entries).length - 1;
        // Clamps to 0..max: with max 3, stored "7" gives 3, "-2" gives 0, and an unparsable value
        // gives the default 0.
        return Math.max(0, Math.min(max, parsed(c, key, 0)));
    }

    public static float getDesktopIconScale(Context c) {
        return real(c, "pref_desktop_icon_scale", 1.0f);
    }

    public static void setDesktopIconScale(Context c, float scale) {
        put(c, "pref_desktop_icon_scale", scale);
    }

    public static float getDesktopTextSize(Context c) {
        return real(c, "pref_desktop_text_size", 1.0f);
    }

    public static void setDesktopTextSize(Context c, float size) {
        put(c, "pref_desktop_text_size", size);
    }

    public static void setShowNotificationBar(Context c, boolean show) {
        put(c, "pref_show_notification_bar", show);
    }

    public static boolean getDesktopHideNotificationBar(Context c) {
        return bool(c, "pref_desktop_hide_notification_bar", false);
    }

    public static void setDesktopHideNotificationBar(Context c, boolean hide) {
        put(c, "pref_desktop_hide_notification_bar", hide);
    }

    public static void setsFullScreen(Context c, String value) {
        put(c, "pref_full_screen", value);
    }

    public static void setDesktopStatusDarkIcon(Context c, boolean dark) {
        put(c, "pref_desktop_status_dark_icon", dark);
    }

    public static void setShowSearchBar(Context c, boolean show) {
        put(c, "pref_persistent_search_bar", show);
    }

    public static void setDesktopSearchPage(Context c, String page) {
        put(c, "pref_desktop_search_page", page);
    }

    /** 0 = built-in wallpaper picker, 1 = system chooser. */
    public static int getDesktopStyleWallpaper(Context c) {
        return parsed(c, "pref_desktop_style_wallpaper", 0);
    }

    // ---- gestures: the action index is a String under the gesture key (see pref_guesture_action_entries)

    public static void setGuestureAction(Context c, String key, String action) {
        // The key is any gesture key and the action a decimal index String; the getters below
        // parse it back through parsed.
        put(c, key, action);
    }

    public static int getGuestureSwipeDown(Context c) {
        // An unset swipe down gives index 1; each gesture getter has its own default index.
        return parsed(c, "pref_guesture_swipe_down", 1);
    }

    public static int getGuestureSwipeUp(Context c) {
        return parsed(c, "pref_guesture_swipe_up", 3);
    }

    public static int getGuesturePinchIn(Context c) {
        return parsed(c, "pref_guesture_pinch_in", 4);
    }

    public static int getGuesturePinchOut(Context c) {
        return parsed(c, "pref_guesture_pinch_out", 0);
    }

    public static int getGuestureDesktopDoubleTap(Context c) {
        return parsed(c, "pref_guesture_desktop_double_tap", 0);
    }

    public static int getGuestureTwoFingersUp(Context c) {
        return parsed(c, "pref_guesture_two_fingers_up", 0);
    }

    public static int getGuestureTwoFingersDown(Context c) {
        return parsed(c, "pref_guesture_two_fingers_down", 0);
    }

    public static int getGuestureTwoFingersRotateCCW(Context c) {
        return parsed(c, "pref_guesture_two_fingers_rotate_ccw", 0);
    }

    public static int getGuestureTwoFingersRotateCW(Context c) {
        return parsed(c, "pref_guesture_two_fingers_rotate_cw", 0);
    }

    /** App data (GestureActionUtil.toStringData) stored under key, e.g. "<gesture key>_string"; "" if none. */
    public static String getNotificationAppsPkg(Context c, String key) {
        return string(c, key, "");
    }

    public static void setNotificationAppsPkg(Context c, String key, String data) {
        // The same store holds gesture app data and counter app data; only the key tells them
        // apart.
        put(c, key, data);
    }

    /** Shortcut intent URI of a gesture (action 7), stored under "<key>_shortcut_intent"; "" if none. */
    public static String getShortcutIntent(Context c, String key) {
        // The suffix is added here, so callers pass the bare gesture key.
        return string(c, key + "_shortcut_intent", "");
    }

    // ---- dock

    public static int getDockIconCount(Context c) {
        // pref_dock_icons is a list value kept as a String, so it is parsed; a bad value gives
        // DOCK_ICONS, 4.
        return parsed(c, "pref_dock_icons", DOCK_ICONS);
    }

    public static float getDockIconSize(Context c) {
        return real(c, "pref_dock_icon_size", 1.0f);
    }

    public static void setDockIconSize(Context c, float size) {
        put(c, "pref_dock_icon_size", size);
    }

    /** Marks the dock as changed by the user. */
    public static void setDockRevise(Context c) {
        // Only ever writes true; in this class only restorePrefValue removes it.
        put(c, "pref_dock_revise", true);
    }

    public static void setDockWidthMargin(Context c, String margin) {
        put(c, "pref_dock_width_margin", margin);
    }

    public static boolean getShowDockAppLabel(Context c) {
        return bool(c, "pref_dock_show_label", false);
    }

    public static void setShowDockAppLabel(Context c, boolean show) {
        put(c, "pref_dock_show_label", show);
    }

    // ---- folder

    public static float getFolderIconScale(Context c) {
        return real(c, "pref_folder_icon_scale", 1.0f);
    }

    public static void setFolderIconScale(Context c, float scale) {
        put(c, "pref_folder_icon_scale", scale);
    }

    public static float getFolderTextSize(Context c) {
        return real(c, "pref_folder_text_size", 1.0f);
    }

    public static void setFolderTextSize(Context c, float size) {
        put(c, "pref_folder_text_size", size);
    }

    /** Value of the pref_key_folder_preview_style list; 6 = custom image background. */
    public static int getFolderPreviewStyle(Context c) {
        return parsed(c, "pref_key_folder_preview_style", 0);
    }

    public static void setFolderPreviewBackground(Context c, String value) {
        put(c, "pref_key_folder_preview_background", value);
    }

    public static int getMaxFolderGridRow(Context c) {
        return integer(c, "pref_max_folder_grid_row_size", FOLDER_ROWS);
    }

    public static void setMaxFolderGridRow(Context c, int rows) {
        put(c, "pref_max_folder_grid_row_size", rows);
    }

    /** Same key and file as FolderGridSizeClickListener writes through PrefsHelper. */
    public static int getMaxFolderGridColumn(Context c) {
        return integer(c, "pref_max_folder_grid_column_size", FOLDER_COLUMNS);
    }

    public static void setMaxFolderGridColumn(Context c, int columns) {
        put(c, "pref_max_folder_grid_column_size", columns);
    }

    // ---- drawer

    /** Default, Light, Dark, Transparent, Blur wallpaper or a custom style; never null. */
    public static String getDrawerBgColorStyle(Context c) {
        return string(c, "pref_drawer_bg_color_style", "Default");
    }

    /** Background colour of the drawer for the stored style (as the drawer settings preview it). */
    public static int getDrawerBgColor(Context c) {
        // Names match exactly and case-sensitively: "Dark" gives 0x60000000, while "dark" falls
        // through to the custom colour.
        switch (getDrawerBgColorStyle(c)) {
            case "Default":
            case "Dark":
                // Default and Dark share the same translucent black, alpha 0x60.
                return 0x60000000;
            case "Light":
                return 0xfff2f2f2;
            case "Transparent":
                return 0x00ffffff;
            case "Blur wallpaper":
                return 0xff000000;
            default:
                // Any other name uses the colour written by setDrawerIconBgColor, or opaque white
                // 0xffffffff when none is stored.
                return getDrawerCustomBgColor(c);
        }
    }

    public static int getDrawerCustomBgColor(Context c) {
        return integer(c, "pref_drawer_bg_color", 0xffffffff);
    }

    public static void setDrawerIconBgColor(Context c, int color) {
        // Writes the key that getDrawerCustomBgColor reads.
        put(c, "pref_drawer_bg_color", color);
    }

    public static float getDrawerIconScalePort(Context c) {
        return real(c, "pref_drawer_icon_scale_port", 1.0f);
    }

    public static void setDrawerIconScalePort(Context c, float scale) {
        put(c, "pref_drawer_icon_scale_port", scale);
    }

    public static float getDrawerIconScaleLand(Context c) {
        return real(c, "pref_drawer_icon_scale_land", 1.0f);
    }

    public static void setDrawerIconScaleLand(Context c, float scale) {
        put(c, "pref_drawer_icon_scale_land", scale);
    }

    public static float getDrawerTextSize(Context c) {
        return real(c, "pref_drawer_text_size", 1.0f);
    }

    public static void setDrawerTextSize(Context c, float size) {
        put(c, "pref_drawer_text_size", size);
    }

    public static int getDrawerGridRow(Context c) {
        return integer(c, "pref_drawer_grid_row_size", DRAWER_ROWS);
    }

    public static void setDrawerGridRow(Context c, int rows) {
        put(c, "pref_drawer_grid_row_size", rows);
    }

    public static int getDrawerGridColumn(Context c) {
        // Reads and writes must keep this exact key text; the setter below uses the same one.
        return integer(c, "pref_drawer_grid_cloumn_size", DRAWER_COLUMNS);
    }

    public static void setDrawerGridColumn(Context c, int columns) {
        put(c, "pref_drawer_grid_cloumn_size", columns);
    }

    public static int getDrawerLandscapeGridRow(Context c) {
        return integer(c, "pref_drawer_landscape_grid_row_size", DRAWER_LAND_ROWS);
    }

    public static void setDrawerLandscapeGridRow(Context c, int rows) {
        put(c, "pref_drawer_landscape_grid_row_size", rows);
    }

    public static int getDrawerLandscapeGridColumn(Context c) {
        return integer(c, "pref_drawer_landscape_grid_cloumn_size", DRAWER_LAND_COLUMNS);
    }

    public static void setDrawerLandscapeGridColumn(Context c, int columns) {
        put(c, "pref_drawer_landscape_grid_cloumn_size", columns);
    }

    public static void setDrawerItemScaleSize(Context c, float scale) {
        put(c, "pref_drawer_item_scale_size", scale);
    }

    public static void setDrawerItemScaleSizeLand(Context c, float scale) {
        put(c, "pref_drawer_item_scale_size_land", scale);
    }

    /** Default portrait drawer size for "<grid key>pref_default_size"; a row key gives rows, else columns. */
    public static int getDrawerDefaultSize(Context c, String key) {
        // The default depends on the key text: a key containing "row" gives DRAWER_ROWS (5), any
        // other gives DRAWER_COLUMNS (4).
        return integer(c, key, key.contains("row") ? DRAWER_ROWS : DRAWER_COLUMNS);
    }

    /** Default, Circle, Slide or Zoom. */
    public static String getDrawerTransitionAnimation(Context c) {
        // Returns the stored name as it is, without checking it against the four styles.
        return string(c, "pref_drawer_transition_animation", "Default");
    }

    public static void setDrawerTransitionAnimation(Context c, String animation) {
        put(c, "pref_drawer_transition_animation", animation);
    }

    public static boolean getDesktopTransparentInput(Context c) {
        return bool(c, "pref_desktop_transparent_input", false);
    }

    public static void setDesktopTransparentInput(Context c, boolean on) {
        put(c, "pref_desktop_transparent_input", on);
    }

    public static boolean getDesktopRecentMemory(Context c) {
        return bool(c, "pref_desktop_recent_memory", false);
    }

    public static void setDesktopRecentMemory(Context c, boolean on) {
        put(c, "pref_desktop_recent_memory", on);
    }

    public static float getDockHeight(Context c) {
        return real(c, "pref_dock_height", 1f);
    }

    public static void setDockHeight(Context c, float height) {
        put(c, "pref_dock_height", height);
    }

    public static boolean getIsVerticalOrientation(Context c) {
        // Any stored value other than "Horizontal" counts as vertical; nothing stored means
        // horizontal, so false.
        return !"Horizontal".equals(string(c, "pref_drawer_slide_orientation", "Horizontal"));
    }

    /** Marks the drawer folders as changed, for the drawer to reload them. */
    public static void setDrawerFolderChange(Context c) {
        put(c, "pref_drawer_folder_change", true);
    }

    // ---- hidden apps and pattern lock

    public static String getHideAppsJson(Context c) {
        return string(c, "pref_hide_apps_json", "");
    }

    /** sync = write to disk before returning. */
    public static void setHideAppsJson(Context c, String json, boolean sync) {
        // commit blocks until the value is on disk, and apply returns at once; the in-memory value
        // is updated either way.
        SharedPreferences.Editor e = prefs(c).edit().putString("pref_hide_apps_json", json);
        if (sync) e.commit();
        else e.apply();
    }

    public static boolean getCommonLockHiddenApp(Context c) {
        // One of the keys restorePrefValue keeps.
        return bool(c, "pref_common_lock_hidden_app", false);
    }

    /** The stored unlock pattern; "" when none is set. */
    public static String getCommonChangeUnlockPattern(Context c) {
        // An empty result means no pattern is set, and UnlockPatternActivity refuses every pattern
        // while it is empty.
        return string(c, "pref_common_change_unlock_pattern", "");
    }

    public static void setCommonChangeUnlockPattern(Context c, String pattern) {
        // commit, so the pattern is on disk before ChooseLockPattern reports RESULT_OK.
        prefs(c).edit().putString("pref_common_change_unlock_pattern", pattern).commit();
    }

    // ---- notification and control center, guides, widgets

    public static boolean getEnableNotificationCenter(Context c) {
        return bool(c, "pref_enable_notification_center", false);
    }

    public static boolean getIsFirstToControlSetting(Context c) {
        // Kept in its own preferences file, which restorePrefValue clears; true until something
        // stores false.
        return c.getSharedPreferences("ControlSettingFirstGuide", Context.MODE_PRIVATE)
                .getBoolean("IsFirstToControlSetting", true);
    }

    public static boolean getEnableTouchToOpen(Context c) {
        return bool(c, "pref_enable_touch_to_open", false);
    }

    public static boolean getControlCenterEnable(Context c) {
        return bool(c, "pref_enable_control_center", false);
    }

    public static void setIsShowTeachingView(Context c, boolean show) {
        put(c, "pref_is_show_teaching_view", show);
    }

    public static String getWidgetClockThemeKey(Context c) {
        return string(c, "pref_widget_clock_theme_key", "kk_clock_theme_key_default_first");
    }

    public static void setWidgetClockThemeKey(Context c, String key) {
        put(c, "pref_widget_clock_theme_key", key);
    }
}

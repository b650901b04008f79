/*
 * Keeps theme state in the private "theme_data" preferences file, opening it on every call.
 * Favourite theme names share one string set, while like counts and liked flags get one key per
 * theme, made by prefixing the theme name. The applied theme's package and name are separate
 * strings, and only the name is read back here. All writes use apply(), so they reach memory at
 * once and reach disk later.
 */
package com.welrovan.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrovan.theme.store.beans.ThemeDataBean;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores the user's theme data in SharedPreferences: favourite themes, like counts and states per
 * theme name, and the applied theme's package and name.
 */
public class ThemeDataHelper {
    private static final String PREFS = "theme_data";
    private static final String KEY_FAVORITES = "favorite_themes";
    private static final String KEY_APPLY_PACKAGE = "apply_theme_package";
    private static final String KEY_APPLY_NAME = "apply_theme_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void addFavorite(Context context, ThemeDataBean bean) {
        // The stored set is copied before it is changed, because the set returned by getStringSet
        // must not be edited in place. Putting back the same edited instance may not be saved.
        // Adding a name that is already a favourite leaves the set unchanged.
        Set<String> set = new HashSet<>(prefs(context).getStringSet(KEY_FAVORITES, new HashSet<>()));
        set.add(bean.mThemeName);
        prefs(context).edit().putStringSet(KEY_FAVORITES, set).apply();
    }

    public static void removeFavorite(Context context, ThemeDataBean bean) {
        Set<String> set = new HashSet<>(prefs(context).getStringSet(KEY_FAVORITES, new HashSet<>()));
        // Removing a name that is not a favourite still writes the same set back.
        set.remove(bean.mThemeName);
        prefs(context).edit().putStringSet(KEY_FAVORITES, set).apply();
    }

    public static boolean isFavorite(Context context, String themeName) {
        return prefs(context).getStringSet(KEY_FAVORITES, new HashSet<>()).contains(themeName);
    }

    /**
     * The key is the prefix plus the name, so a theme named "Ocean" has its count under
     * "like_count_Ocean".
     */
    public static void setLikeCount(Context context, String themeName, int count) {
        prefs(context).edit().putInt("like_count_" + themeName, count).apply();
    }

    public static int getLikeCount(Context context, String themeName) {
        // Gives 0 for a theme whose count was never set.
        return prefs(context).getInt("like_count_" + themeName, 0);
    }

    public static void setLiked(Context context, String themeName, boolean liked) {
        prefs(context).edit().putBoolean("liked_" + themeName, liked).apply();
    }

    public static boolean isLiked(Context context, String themeName) {
        // Gives false until setLiked has stored a value for this theme name.
        return prefs(context).getBoolean("liked_" + themeName, false);
    }

    public static void setApplyThemePackage(Context context, String packageName) {
        prefs(context).edit().putString(KEY_APPLY_PACKAGE, packageName).apply();
    }

    public static void setApplyThemeName(Context context, String themeName) {
        prefs(context).edit().putString(KEY_APPLY_NAME, themeName).apply();
    }

    public static String getApplyThemeName(Context context) {
        return prefs(context).getString(KEY_APPLY_NAME, null);
    }
}

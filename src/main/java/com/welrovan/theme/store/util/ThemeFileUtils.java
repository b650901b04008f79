package com.welrovan.theme.store.util;

import android.content.Context;
import android.os.Environment;

import com.jallevia.launcher.LauncherApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Where themes live on disk. A theme is a folder named after it, holding its wallpaper
 * (wallpaper.jpg or wallpaper.png), its config (a Properties file "config", read by ThemeUtil2)
 * and optionally its own icons (icons/*.png), found under THEME_FILE_PATH or, after that, under
 * .ThemePlay on external storage.
 */
public class ThemeFileUtils {
    /** The app's theme folder ("themes" in its external files dir, else its files dir); ends in "/". */
    public static String THEME_FILE_PATH = themePath(LauncherApplication.getContext());

    private static String themePath(Context context) {
        File dir = context == null ? null : context.getExternalFilesDir("themes");
        if (dir == null) {
            dir = context != null ? new File(context.getFilesDir(), "themes")
                    : new File(Environment.getExternalStorageDirectory(), "themes");
        }
        return dir.getPath() + "/";
    }

    /** The theme roots in search order: THEME_FILE_PATH, then .ThemePlay on external storage. */
    private static File[] roots() {
        File sd = Environment.getExternalStorageDirectory();
        return new File[]{new File(THEME_FILE_PATH), sd == null ? null : new File(sd, ".ThemePlay")};
    }

    /** The folder of the named theme: the first root that has it, else the one under THEME_FILE_PATH. */
    public static File getThemeDir(String name) {
        for (File root : roots()) {
            if (root != null && new File(root, name).isDirectory()) {
                return new File(root, name);
            }
        }
        return new File(THEME_FILE_PATH, name);
    }

    /** Every theme folder (one holding a wallpaper or a config), the first of each name. */
    public static List<File> listThemeDirs() {
        LinkedHashMap<String, File> found = new LinkedHashMap<>();
        for (File root : roots()) {
            File[] dirs = root == null ? null : root.listFiles(File::isDirectory);
            if (dirs == null) {
                continue;
            }
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if (!found.containsKey(dir.getName()) && (getWallpaperFile(dir) != null
                        || new File(dir, ThemeUtil2.CONFIG_FILE).isFile())) {
                    found.put(dir.getName(), dir);
                }
            }
        }
        return new ArrayList<>(found.values());
    }

    /** The theme's wallpaper.jpg, else its wallpaper.png, else null. */
    public static File getWallpaperFile(File themeDir) {
        for (String name : new String[]{"wallpaper.jpg", "wallpaper.png"}) {
            File f = new File(themeDir, name);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }
}

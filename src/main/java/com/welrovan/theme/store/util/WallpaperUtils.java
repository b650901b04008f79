package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Sets a theme's wallpaper as the system wallpaper: the suggested size (the screen in portrait),
 * the centre crop to that size, and the sizes saved for the launcher's wallpaper code.
 */
public class WallpaperUtils {
    private static final String PREFS = "wallpaper_suggest";

    /** The screen's real size in portrait (width the short side). */
    public static PointF getWallpaperSuggest(Resources res, WindowManager wm) {
        Point p = new Point();
        wm.getDefaultDisplay().getRealSize(p);
        return new PointF(Math.min(p.x, p.y), Math.max(p.x, p.y));
    }

    /**
     * The part of src given by crop (the largest centred part with the aspect of size when crop is
     * null), scaled to size.
     */
    public static Bitmap cropWallpaperBitmap(Bitmap src, PointF size, Rect crop) {
        if (crop == null) {
            float scale = Math.min(src.getWidth() / size.x, src.getHeight() / size.y);
            int w = Math.round(size.x * scale), h = Math.round(size.y * scale);
            int left = (src.getWidth() - w) / 2, top = (src.getHeight() - h) / 2;
            crop = new Rect(left, top, left + w, top + h);
        }
        Bitmap part = Bitmap.createBitmap(src, crop.left, crop.top, crop.width(), crop.height());
        return Bitmap.createScaledBitmap(part, Math.round(size.x), Math.round(size.y), true);
    }

    /** Makes bitmap the system wallpaper at the given size; false when it is null or refused. */
    public static boolean realSetWallpaper(Context context, Bitmap bitmap, PointF size) {
        if (bitmap == null) {
            return false;
        }
        WallpaperManager wm = WallpaperManager.getInstance(context);
        try {
            wm.suggestDesiredDimensions(Math.round(size.x), Math.round(size.y));
            wm.setBitmap(bitmap);
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Saves the size used for the wallpaper file at path. */
    public static void saveSpecialSuggestWallpaperDimension(Context context, String path, PointF size) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("special_" + path, Math.round(size.x) + "x" + Math.round(size.y)).apply();
    }

    /** Saves the system's desired wallpaper size as the current suggested size. */
    public static void saveSuggestWallpaperDimension(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("suggest_width", wm.getDesiredMinimumWidth())
                .putInt("suggest_height", wm.getDesiredMinimumHeight()).apply();
    }
}

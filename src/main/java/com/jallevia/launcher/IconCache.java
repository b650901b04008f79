/*
 * Keeps one themed drawable per activity component. On a miss, getIcon loads the activity icon
 * from the PackageManager, or the default activity icon if that throws. It then passes the icon
 * through a lazily built theme helper, wraps the result in a BitmapDrawable and stores it. All
 * three methods synchronize on the instance, so lookups, removals and flushes never interleave.
 * flush drops both the map and the helper, so the next miss builds a new helper and reads the
 * current theme again.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jallevia.launcher.compat.UserHandleCompat;
import com.welrovan.theme.store.util.ThemeUtil2;

import java.util.HashMap;

/**
 * Activity icons loaded from the PackageManager and drawn with the applied theme, kept per component.
 */
public class IconCache {
    private final Context mContext;
    private final HashMap<ComponentName, Drawable> mCache = new HashMap<>();
    private ThemeUtil2 mTheme;

    public IconCache(Context context) {
        // Storing the application context keeps the cache from holding on to the activity that
        // created it.
        mContext = context.getApplicationContext();
    }

    public synchronized Drawable getIcon(ComponentName cn) {
        Drawable d = mCache.get(cn);
        if (d == null) {
            PackageManager pm = mContext.getPackageManager();
            try {
                d = pm.getActivityIcon(cn);
            } catch (Exception e) {
                d = pm.getDefaultActivityIcon();
            }
            if (mTheme == null) {
                mTheme = new ThemeUtil2(mContext, true);
            }
            d = new BitmapDrawable(mContext.getResources(), mTheme.getThemeIcon(mContext, d, cn.getClassName(), cn.getPackageName()));
            mCache.put(cn, d);
        }
        return d;
    }

    public synchronized void remove(ComponentName cn, UserHandleCompat user) {
        mCache.remove(cn);
    }

    /** Drops every icon and the theme settings, e.g. after a theme change. */
    public synchronized void flush() {
        mCache.clear();
        mTheme = null;
    }
}

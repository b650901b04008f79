package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.jallevia.launcher.compat.UserHandleCompat;

import java.util.HashMap;

/**
 * Activity icons loaded from the PackageManager, kept per component.
 */
public class IconCache {
    private final Context mContext;
    private final HashMap<ComponentName, Drawable> mCache = new HashMap<>();

    public IconCache(Context context) {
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
            mCache.put(cn, d);
        }
        return d;
    }

    public synchronized void remove(ComponentName cn, UserHandleCompat user) {
        mCache.remove(cn);
    }

    /** Drops every icon, e.g. after a theme change. */
    public synchronized void flush() {
        mCache.clear();
    }
}

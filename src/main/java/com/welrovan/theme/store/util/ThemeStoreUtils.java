package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.welrovan.theme.store.beans.ThemeItemBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Helpers of the theme store screens: sizes, preview items and icon bitmaps. */
public class ThemeStoreUtils {
    /** Whether the preview offers the theme config panel. */
    public static boolean showThemeConfig = true;

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Up to count launchable apps, in the package manager's order, as preview items. */
    public static Collection<ThemeItemBean> getPreviewItems(Context context, int count) {
        ArrayList<ThemeItemBean> items = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        int size = iconSize(context);
        for (int i = 0; i < apps.size() && items.size() < count; i++) {
            ResolveInfo ri = apps.get(i);
            items.add(new ThemeItemBean(String.valueOf(ri.loadLabel(pm)), ri.activityInfo.packageName,
                    toBitmap(ri.loadIcon(pm), size)));
        }
        return items;
    }

    /** The bitmap scaled to the launcher's icon size (48dp); null stays null. */
    public static Bitmap createIconBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        int size = iconSize(context);
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    private static int iconSize(Context context) {
        return Math.round(48 * context.getResources().getDisplayMetrics().density);
    }

    /** The drawable as a size x size bitmap (a BitmapDrawable's own bitmap when it is that size). */
    static Bitmap toBitmap(Drawable drawable, int size) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            return b.getWidth() == size && b.getHeight() == size ? b : Bitmap.createScaledBitmap(b, size, size, true);
        }
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(b));
        return b;
    }
}

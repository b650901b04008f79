package com.jallevia.launcher.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toolbar;

/** Window and system-bar helpers. */
public class UIUtil {

    /** Colours the status bar (the window draws the system bar background). */
    public static void trySetNotificationBarColor(Window window, int color) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * The window's action bar when it is a Toolbar (Material themes), or null. Such a bar has no
     * android.R.id.home view: its up arrow is the Toolbar's navigation button.
     */
    public static Toolbar findActionBarToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar bar = findActionBarToolbar(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /** Whether the device shows an on-screen navigation bar (no hardware back and home keys). */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /** Height of the status bar in px; 24 dp when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return (int) (24 * res.getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasPermissionToDrawOverlays(Context context) {
        return MiuiUtil.checkFloatWindowPermission(context);
    }
}

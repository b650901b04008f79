package com.liblauncher.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** System-bar styles of the app's own screens. */
public class WindowStyleHelper {
    /** Light screen: light status bar with dark icons. */
    public static final int STYLE_LIGHT = 0;
    /** Dark screen: dark status bar with light icons. */
    public static final int STYLE_DARK = 1;

    public static void applyWindowStyle(Activity activity, Window window, int style) {
        if (window == null) {
            return;
        }
        boolean light = style == STYLE_LIGHT;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(light ? 0xFFFAFAFA : Color.BLACK);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}

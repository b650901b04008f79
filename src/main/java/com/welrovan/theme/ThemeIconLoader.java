package com.welrovan.theme;

import android.graphics.drawable.Drawable;

/**
 * Theme icon loading: holds the result type the settings screen shows beside its icon theme
 * preference (LauncherSetting message 0).
 */
public class ThemeIconLoader {

    /** A loaded theme icon. */
    public static class DrawableThemeInfo {
        private final Drawable mDrawable;

        public DrawableThemeInfo(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}

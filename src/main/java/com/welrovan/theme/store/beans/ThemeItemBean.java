package com.welrovan.theme.store.beans;

import android.graphics.Bitmap;

/**
 * One icon of the theme preview grid: an app's name, package and plain icon, and the icon drawn
 * with the theme once it is made.
 */
public class ThemeItemBean {
    private final String mName;
    private final String mPackageName;
    private final Bitmap mIcon;
    private Bitmap mThemeIcon;

    public ThemeItemBean(String name, String packageName, Bitmap icon) {
        mName = name;
        mPackageName = packageName;
        mIcon = icon;
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public Bitmap getThemeIcon() {
        return mThemeIcon;
    }

    public void setThemeIcon(Bitmap themeIcon) {
        mThemeIcon = themeIcon;
    }
}

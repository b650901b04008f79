package com.jallevia.launcher.graphics;

/**
 * Size rule for normalized icons: the artwork fills this share of the icon bounds, and the rest is a
 * transparent margin on each side.
 */
public final class IconNormalizer {
    public static final float S_ICON_RATIO = 0.88f;

    private IconNormalizer() {
    }
}

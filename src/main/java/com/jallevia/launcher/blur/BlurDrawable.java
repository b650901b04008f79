package com.jallevia.launcher.blur;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Frosted card behind the sidebar search bar. It wraps the card's own background and follows the
 * wallpaper: over a light wallpaper it turns light and asks for dark text ({@link #darkTextMode}),
 * telling {@link #onColorModeChange} when that changes.
 */
public class BlurDrawable extends DrawableWrapper {

    /** Told when the text over the card should switch between dark and light. */
    public interface OnColorModeChange {
        void refresh(boolean darkText);
    }

    public OnColorModeChange onColorModeChange;
    public boolean darkTextMode;

    public BlurDrawable(Drawable background) {
        super(background);
    }

    /** Reads the wallpaper's colour hints and switches the mode to match. */
    public void updateFromWallpaper(Context context) {
        WallpaperColors colors = null;
        try {
            colors = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        } catch (RuntimeException | LinkageError ignored) {
            // No wallpaper service (or none a host provides): keep the current mode.
        }
        setDarkTextMode(colors != null && (colors.getColorHints() & WallpaperColors.HINT_SUPPORTS_DARK_TEXT) != 0);
    }

    public void setDarkTextMode(boolean darkText) {
        boolean changed = darkText != darkTextMode;
        darkTextMode = darkText;
        setTintList(darkText ? ColorStateList.valueOf(0x99FFFFFF) : null);
        if (changed && onColorModeChange != null) {
            onColorModeChange.refresh(darkText);
        }
    }
}

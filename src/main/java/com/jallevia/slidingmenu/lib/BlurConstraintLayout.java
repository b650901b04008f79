package com.jallevia.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallevia.launcher.blur.BlurDrawable;

/**
 * Search card of the sidebar: its background is wrapped in a {@link BlurDrawable}, whose colour mode
 * follows the wallpaper each time the card is attached.
 */
public class BlurConstraintLayout extends ConstraintLayout {
    private final BlurDrawable blurDrawable;

    public BlurConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        blurDrawable = new BlurDrawable(getBackground());
        setBackground(blurDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        blurDrawable.updateFromWallpaper(getContext());
    }
}

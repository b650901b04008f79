package com.jallevia.launcher;

import android.view.View;

/**
 * Overview wallpaper button: opens the wallpaper picker after the button animation.
 */
class OverviewWallpaperClickListener implements View.OnClickListener {
    final Launcher launcher;

    OverviewWallpaperClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        v.postDelayed(new WallpaperPickerRunnable(this), Launcher.SCALE_ANIMATION_DELAYED);
    }
}

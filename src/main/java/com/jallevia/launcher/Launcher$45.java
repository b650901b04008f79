package com.jallevia.launcher;

import android.view.View;

/**
 * Overview wallpaper button: opens the wallpaper picker after the button animation.
 */
class Launcher$45 implements View.OnClickListener {
    final Launcher launcher;

    Launcher$45(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        v.postDelayed(new WallpaperPickerRunnable(this), Launcher.SCALE_ANIMATION_DELAYED);
    }
}

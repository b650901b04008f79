package com.jallevia.launcher;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final Launcher launcher;

    SettingsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Settings open after SCALE_ANIMATION_DELAYED. The runnable is new on every click, so
     * removeCallbacks cannot match one posted earlier.
     */
    @Override
    public void onClick(View view) {
        Runnable runnable = () -> {
            launcher.startSettings();
        };
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(runnable);
        launcher.getWindow().getDecorView().getHandler().postDelayed(runnable, Launcher.SCALE_ANIMATION_DELAYED);
    }
}

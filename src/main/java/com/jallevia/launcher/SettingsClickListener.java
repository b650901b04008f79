package com.jallevia.launcher;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final Launcher launcher;
    private final Runnable runnable;

    SettingsClickListener(Launcher launcher) {
        this.launcher = launcher;
        runnable = () -> {
            launcher.startSettings();
        };
    }

    /**
     * Settings open after SCALE_ANIMATION_DELAYED. Every click posts the same runnable, so a
     * second tap within the delay replaces the pending one instead of adding another.
     */
    @Override
    public void onClick(View view) {
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(runnable);
        launcher.getWindow().getDecorView().getHandler().postDelayed(runnable, Launcher.SCALE_ANIMATION_DELAYED);
    }
}

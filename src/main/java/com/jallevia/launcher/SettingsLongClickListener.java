package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.util.GestureActionUtil;

class SettingsLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;
    private final Runnable runnable;

    SettingsLongClickListener(Launcher launcher) {
        this.launcher = launcher;
        runnable = () -> {
            GestureActionUtil.startSystemSettings(launcher);
        };
    }

    /**
     * A long press opens the system settings after the same delay, and returns true so a normal
     * click does not also fire. The same runnable is reposted, so a pending one is replaced.
     */
    @Override
    public boolean onLongClick(View view) {
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(runnable);
        launcher.getWindow().getDecorView().getHandler().postDelayed(runnable, Launcher.SCALE_ANIMATION_DELAYED);
        return true;
    }
}

package com.jallevia.launcher;

import android.view.View;

/**
 * The home bar's settings button: opens the launcher settings.
 */
class HomeBarSettingsClickListener implements View.OnClickListener {
    final Launcher launcher;

    HomeBarSettingsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        v.post(new LauncherSettingRunnable(this));
    }
}

package com.jallevia.launcher;

import android.view.View;

/**
 * The home bar's settings button: opens the launcher settings.
 */
class Launcher$49 implements View.OnClickListener {
    final Launcher launcher;

    Launcher$49(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        v.post(new LauncherSettingRunnable(this));
    }
}

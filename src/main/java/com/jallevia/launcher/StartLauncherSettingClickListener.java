/*
 * Dialog button handler that opens the launcher settings screen and then dismisses the dialog it
 * belongs to.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

class StartLauncherSettingClickListener implements View.OnClickListener {
    private Launcher launcher;
    private MaterialDialog dialog;

    public StartLauncherSettingClickListener(Launcher launcher, MaterialDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LauncherSetting.startLauncherSetting(launcher);
        dialog.dismiss();
    }
}

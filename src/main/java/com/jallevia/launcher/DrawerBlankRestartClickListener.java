/*
 * On click, stores true under "drawer_open_blank" in the launcher's preference file, tells the
 * analytics agent that the process is being killed, and then kills the launcher's own process.
 */
package com.jallevia.launcher;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.dialog.MaterialDialog;

import launcher.common.prefs.PrefsHelper;

class DrawerBlankRestartClickListener implements View.OnClickListener {
    final Launcher launcher;
    final MaterialDialog materialDialog;

    DrawerBlankRestartClickListener(Launcher launcher, MaterialDialog materialDialog) {
        this.launcher = launcher;
        this.materialDialog = materialDialog;
    }

    @Override
    public void onClick(View view) {
        PrefsHelper.getInstance(this.launcher).putBoolean(PrefsHelper.getPrefName(this.launcher), "drawer_open_blank", true);
        MobclickAgent.onKillProcess(this.launcher.getApplicationContext());
        // killProcess ends the process, so the preference write and the analytics call have to
        // come before it.
        android.os.Process.killProcess(android.os.Process.myPid());
        this.materialDialog.dismiss();
    }
}

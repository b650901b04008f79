package com.jallevia.launcher;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.dialog.MaterialDialog;

import launcher.common.prefs.PrefsHelper;

/**
 * Records that loading all apps failed, then kills the process so the app restarts.
 */
class LoadAppsFailRestartClickListener implements View.OnClickListener {
    final Launcher this$0;
    final MaterialDialog val$materialDialog;

    LoadAppsFailRestartClickListener(Launcher launcher, MaterialDialog materialDialog) {
        this.this$0 = launcher;
        this.val$materialDialog = materialDialog;
    }

    @Override
    public void onClick(View view) {
        PrefsHelper.getInstance(this.this$0).putBoolean(PrefsHelper.getPrefName(this.this$0), "load_allApps_fail", true);
        // Analytics is flushed before the process dies.
        MobclickAgent.onKillProcess(this.this$0.getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
        // Not reached, because killProcess ends the current process first.
        this.val$materialDialog.dismiss();
    }
}

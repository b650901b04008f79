package com.jallevia.launcher;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.dialog.MaterialDialog;

import launcher.common.prefs.PrefsHelper;

/**
 * Records that the drawer opened blank, then kills the process so the app restarts fresh.
 */
class DrawerBlankRestartClickListener implements View.OnClickListener {
    final Launcher this$0;
    final MaterialDialog val$materialDialog;

    DrawerBlankRestartClickListener(Launcher launcher, MaterialDialog materialDialog) {
        this.this$0 = launcher;
        this.val$materialDialog = materialDialog;
    }

    @Override
    public void onClick(View view) {
        PrefsHelper.getInstance(this.this$0).putBoolean(PrefsHelper.getPrefName(this.this$0), "drawer_open_blank", true);
        // Analytics state is saved before the kill, because nothing runs after it.
        MobclickAgent.onKillProcess(this.this$0.getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
        // The process has ended at this point, so this line is not reached.
        this.val$materialDialog.dismiss();
    }
}

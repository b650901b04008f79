/*
 * Ends the app's own process. It first tells Umeng's MobclickAgent that the process is being
 * killed, then calls Process.killProcess with its own pid.
 */
package com.jallevia.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

class ProcessKillRunnable implements Runnable {
    final LauncherSetting setting;

    ProcessKillRunnable(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public void run() {
        MobclickAgent.onKillProcess(this.setting);
        Process.killProcess(Process.myPid());
    }
}

/*
 * Reports process end to MobclickAgent on the calling thread, then kills this process by its own
 * pid.
 */
package com.jallevia.launcher;

import com.umeng.analytics.MobclickAgent;

class KillProcessRunnable implements Runnable {

    private Launcher launcher;

    KillProcessRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        MobclickAgent.onKillProcess(launcher);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

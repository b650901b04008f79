/*
 * Task that can run on any thread; it posts a UI-thread step that reports process end to
 * MobclickAgent and then kills this process.
 */
package com.jallevia.launcher;

import com.umeng.analytics.MobclickAgent;

/**
 * kill,注意：在ui线程
 */
class KillProcessOnUiThreadRunnable implements Runnable {

    private Launcher launcher;

    KillProcessOnUiThreadRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The report must come first, because nothing runs after killProcess.
                MobclickAgent.onKillProcess(launcher);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
}

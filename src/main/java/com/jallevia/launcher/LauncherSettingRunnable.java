/*
 * Task that opens the launcher settings screen, using the launcher held by the given home-bar
 * settings listener.
 */
package com.jallevia.launcher;

class LauncherSettingRunnable implements Runnable {

    private HomeBarSettingsClickListener outer;

    LauncherSettingRunnable(HomeBarSettingsClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        LauncherSetting.startLauncherSetting(outer.launcher);
    }
}

/*
 * Sets the folder preview background to "1" and then posts FolderPreviewResetRunnable on the
 * window's decor view. That runnable sets it to "6" after 2000 ms.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.setting.data.SettingData;

class FolderPreviewRunnable implements Runnable {
    final LauncherSetting launcherSetting;

    FolderPreviewRunnable(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public void run() {
        SettingData.setFolderPreviewBackground(this.launcherSetting, "1");
        this.launcherSetting.getWindow().getDecorView().postDelayed(new FolderPreviewResetRunnable(this), 2000);
    }
}

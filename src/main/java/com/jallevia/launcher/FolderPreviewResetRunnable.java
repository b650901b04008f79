/*
 * Second half of a timed folder preview: after the delay, it sets the folder preview background
 * back to "6" through the parent runnable's settings activity.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.setting.data.SettingData;

class FolderPreviewResetRunnable implements Runnable {
    final FolderPreviewRunnable parent;

    FolderPreviewResetRunnable(FolderPreviewRunnable folderPreviewRunnable) {
        this.parent = folderPreviewRunnable;
    }

    public void run() {
        SettingData.setFolderPreviewBackground(this.parent.launcherSetting, "6");
    }
}

package com.jallevia.launcher;

import android.widget.SeekBar;

/**
 * Snaps the folder title size seek bar through LauncherSetting.adjustProgress, using mTitlePart
 * steps, and stores the result in mFolderTitleSize.
 */
class FolderTitleSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    FolderTitleSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The equality check returns early on the repeat callback that setProgress fires, which
        // stops the loop.
        if (this.setting.mFolderTitleSize != progress) {
            this.setting.mFolderTitleSize = LauncherSetting.adjustProgress(this.setting, seekBar, this.setting.mTitlePart);
            seekBar.setProgress(this.setting.mFolderTitleSize);
        }
    }
}

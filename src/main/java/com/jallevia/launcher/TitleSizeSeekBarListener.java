/*
 * Snaps the desktop title size seek bar through LauncherSetting.adjustProgress, using mTitlePart
 * steps, and stores the result in mDesktopTitleSize.
 */
package com.jallevia.launcher;

import android.widget.SeekBar;

class TitleSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    TitleSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The repeat callback from setProgress finds an equal stored value and stops here, so the
        // update does not loop.
        if (this.setting.mDesktopTitleSize != progress) {
            this.setting.mDesktopTitleSize = LauncherSetting.adjustProgress(this.setting, seekBar, this.setting.mTitlePart);
            seekBar.setProgress(this.setting.mDesktopTitleSize);
        }
    }
}

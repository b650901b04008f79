package com.jallevia.launcher;

import android.widget.SeekBar;

/**
 * Snaps the dock icon size seek bar through LauncherSetting.adjustProgress, using mIconPart steps,
 * and stores the result in mDockIconSize.
 */
class DockIconSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    DockIconSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Comparing with the stored value ends the repeat callback that setProgress below fires,
        // because that call sees an equal value and returns.
        if (this.setting.mDockIconSize != progress) {
            this.setting.mDockIconSize = LauncherSetting.adjustProgress(this.setting, seekBar, this.setting.mIconPart);
            seekBar.setProgress(this.setting.mDockIconSize);
        }
    }
}

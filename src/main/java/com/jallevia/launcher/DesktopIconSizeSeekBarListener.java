/*
 * Snaps the desktop icon size seek bar to whole steps and stores the snapped value in
 * mDesktopIconSize. The highest allowed step depends on the saved desktop grid rows and columns.
 */
package com.jallevia.launcher;

import android.widget.SeekBar;

import com.jallevia.launcher.setting.data.SettingData;

class DesktopIconSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    DesktopIconSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The stored value also stops re-entry: when setProgress below fires this callback again,
        // that call finds the value equal and does nothing.
        if (this.setting.mDesktopIconSize != progress) {
            int currentProgress;
            int remainder;
            int half;
            int maxStep;
            int result;
            int stepSize = seekBar.getMax() / this.setting.mIconPart;
            // Example: a max of 100 and an mIconPart of 10 give stepSize 10. Progress 47 is 4
            // steps with remainder 7, which rounds up to 5 steps. With a 6-row, 5-column grid the
            // cap is 5 steps, so the result is 50.
            progress = seekBar.getProgress();
            currentProgress = progress / stepSize;
            remainder = progress % stepSize;
            half = stepSize / 2;
            if (remainder >= half) {
                currentProgress++;
            }
            int ro = SettingData.getDesktopGridRow(this.setting.getApplicationContext());
            if (ro > 5) {
                int co = SettingData.getDesktopGridColumn(this.setting.getApplicationContext());
                int diff = ro - co;
                // the step limit depends on how much taller the grid is than wide
                if (diff >= 2) {
                    maxStep = 8;
                } else if (diff == 1) {
                    maxStep = 5;
                } else {
                    maxStep = 4;
                }
            } else {
                maxStep = 8;
            }
            if (currentProgress > maxStep) {
                currentProgress = maxStep;
            }
            currentProgress *= stepSize;
            // Only zero steps can fall at or below half a step, which gives 0. Values within half
            // a step of the end are pinned to the exact maximum.
            if (currentProgress <= half) {
                result = 0;
            } else if (currentProgress > seekBar.getMax() - half) {
                result = seekBar.getMax();
            } else {
                result = currentProgress;
            }
            this.setting.mDesktopIconSize = result;
            seekBar.setProgress(this.setting.mDesktopIconSize);
        }
    }
}

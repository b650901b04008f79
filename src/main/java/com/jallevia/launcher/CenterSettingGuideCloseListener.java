/*
 * Tap handler that closes the first-run settings guide by removing the guide view from the
 * settings view group that holds it.
 */
package com.jallevia.launcher;

import android.view.View;
import android.view.ViewGroup;

class CenterSettingGuideCloseListener implements View.OnClickListener {
    final LauncherSetting launcherSetting;
    final ViewGroup settingView;
    final CenterSettingGuide guideView;

    CenterSettingGuideCloseListener(LauncherSetting launcherSetting, ViewGroup group, CenterSettingGuide  fullScreenGuide) {
        this.launcherSetting = launcherSetting;
        this.settingView = group;
        this.guideView = fullScreenGuide;
    }

    public void onClick(View v) {
        // Removing the view takes away its dimmed overlay at once.
        this.settingView.removeView(this.guideView);
    }
}

/*
 * Links CustomSwitchPreference's bind-view callback to the settings screen: ready() passes the
 * held screen to LauncherSetting.onSwitchViewBound.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.setting.sub.CustomSwitchPreference;

class SwitchViewBoundListener implements CustomSwitchPreference.OnBindViewListener {
    final LauncherSetting launcherSetting;

    SwitchViewBoundListener(LauncherSetting preferences) {
        this.launcherSetting = preferences;
    }

    public void ready() {
        LauncherSetting.onSwitchViewBound(this.launcherSetting);
    }
}

/*
 * Handles a click on the control center preference screen by calling
 * LauncherSetting.GAOnPreferenceClick, then passing the held screen to initDialogActionBar on the
 * owning settings activity, and returns false.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class ControlCenterScreenClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceScreen control_center;
    final LauncherSetting setting;

    ControlCenterScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.setting = launcherSetting;
        this.control_center = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.setting.initDialogActionBar(this.control_center);
        return false;
    }
}

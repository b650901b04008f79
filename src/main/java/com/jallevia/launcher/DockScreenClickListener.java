/*
 * Handles a click on the dock preference screen by calling LauncherSetting.GAOnPreferenceClick,
 * then passing the held screen to initDialogActionBar on the owning settings activity, and returns
 * false.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class DockScreenClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceScreen dock;
    final LauncherSetting setting;

    DockScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.setting = launcherSetting;
        this.dock = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.setting.initDialogActionBar(this.dock);
        return false;
    }
}

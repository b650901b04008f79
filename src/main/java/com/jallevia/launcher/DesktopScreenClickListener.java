/*
 * Handles a click on the desktop preference screen by calling LauncherSetting.GAOnPreferenceClick,
 * then passing the held screen to initDialogActionBar on the owning settings activity, and returns
 * false.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class DesktopScreenClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceScreen desktop;
    final LauncherSetting setting;

    DesktopScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.setting = launcherSetting;
        this.desktop = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.setting.initDialogActionBar(this.desktop);
        return false;
    }
}

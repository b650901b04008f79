/*
 * Handles a click on the common preference screen by calling LauncherSetting.GAOnPreferenceClick,
 * then passing the held screen to initDialogActionBar on the owning settings activity, and returns
 * false.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class CommonScreenClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceScreen common;
    final LauncherSetting setting;

    CommonScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.setting = launcherSetting;
        this.common = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.setting.initDialogActionBar(this.common);
        return false;
    }
}

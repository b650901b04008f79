/*
 * Click handler that records the click and opens this app's system settings page; if no activity
 * handles that page, nothing happens.
 */
package com.jallevia.launcher;

import Utils.CommonUtils;

import android.preference.Preference;

class CommonSettingsPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    CommonSettingsPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        CommonUtils.handleSettingClick(this.launcherSetting);
        return false;
    }
}

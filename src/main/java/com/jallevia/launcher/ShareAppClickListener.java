/*
 * Handles a click on the share preference by calling LauncherSetting.GAOnPreferenceClick and then
 * AppUtil.shareApp with the settings activity. It returns false.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.util.AppUtil;

class ShareAppClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ShareAppClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        AppUtil.shareApp(this.setting);
        return false;
    }
}

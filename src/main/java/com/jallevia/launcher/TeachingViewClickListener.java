/*
 * Marks the teaching view to be shown through SettingData and then finishes the settings activity,
 * so the user leaves settings.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class TeachingViewClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    TeachingViewClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        SettingData.setIsShowTeachingView(this.setting, true);
        this.setting.finish();
        return false;
    }
}

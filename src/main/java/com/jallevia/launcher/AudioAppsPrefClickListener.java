/*
 * Opens the list of supported audio apps in a new task, passing the current night-mode setting in
 * the "isDark" extra.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

import settings.AllSupportAudioAppActivity;

class AudioAppsPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    AudioAppsPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Passes the night-mode flag so the opened screen can match the theme.
        Boolean isDarkMode = SettingData.getNightModeEnable(this.launcherSetting);
        Intent intent = new Intent(this.launcherSetting, AllSupportAudioAppActivity.class);
        intent.putExtra("isDark", isDarkMode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.launcherSetting.startActivity(intent);
        // Returning false means the click is not marked as handled, so the preference's default
        // handling still runs.
        return false;
    }
}

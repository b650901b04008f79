package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

import settings.ControlCenterButtonSetting;

class ControlCenterButtonPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ControlCenterButtonPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Passes the night-mode flag so the opened screen can match the theme.
        Boolean isDarkMode = SettingData.getNightModeEnable(this.launcherSetting);
        Intent intent = new Intent(this.launcherSetting, ControlCenterButtonSetting.class);
        intent.putExtra("isDark", isDarkMode);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, so the activity starts in its own task.
        intent.addFlags(268435456);
        this.launcherSetting.startActivity(intent);
        return false;
    }
}

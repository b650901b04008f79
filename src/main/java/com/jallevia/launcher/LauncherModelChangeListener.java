/*
 * Checks a new launcher model value against three accepted strings. For an accepted value, it sets
 * the static restart flag and has SettingData switch the model.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * 切换桌面模式触发
 */
class LauncherModelChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    LauncherModelChangeListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null value or any other string fails all three matches, so it is rejected.
        boolean isSuccess = TextUtils.equals((CharSequence) newValue, "launcher_model_normal") || TextUtils.equals((CharSequence) newValue, "launcher_model_s10") || TextUtils.equals((CharSequence) newValue, "launcher_model_ios");
        if (isSuccess) {
            // The restart flag is set before the switch is made.
            LauncherSetting.mRestartLauncher = true;
            SettingData.switchLauncherModel(this.setting, (String) newValue);
        }
        // Returning false makes the framework drop the new value instead of storing it.
        return isSuccess;
    }
}

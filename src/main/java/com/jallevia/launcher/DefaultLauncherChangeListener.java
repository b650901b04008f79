/*
 * Reacts to a change of the default launcher preference by calling
 * LauncherSetting.GAOnPreferenceChange, flagging the default launcher summary for update, and then
 * calling HomeReset.resetDefaultHome.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.liblauncher.launcherguide.HomeReset;

class DefaultLauncherChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.GAOnPreferenceChange();
        this.setting.isUpdateDefaultLauncherSummary = true;
        HomeReset.resetDefaultHome(this.setting);
        // Returning true lets the framework store the new value.
        return true;
    }

    DefaultLauncherChangeListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }
}

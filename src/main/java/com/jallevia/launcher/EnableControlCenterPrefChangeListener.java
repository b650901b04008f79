/*
 * Change handler of the control center switch: turning it off is always accepted. Turning it on is
 * accepted only when showDrawOverPermissionDialogTips returns false.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class EnableControlCenterPrefChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    EnableControlCenterPrefChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!(Boolean) newValue || !LauncherSetting.showDrawOverPermissionDialogTips(this.launcherSetting)) {
            return true;
        }
        // Otherwise the switch stays off and is kept in tempPreference, and returning false drops
        // the change.
        this.launcherSetting.pref_enable_control_center.setChecked(false);
        this.launcherSetting.tempPreference = this.launcherSetting.pref_enable_control_center;
        return false;
    }
}

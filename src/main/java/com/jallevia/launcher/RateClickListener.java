/*
 * Handles a click on the rate preference by calling LauncherSetting.GAOnPreferenceClick and then
 * LauncherSetting.rate with the settings activity. It returns false.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class RateClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    RateClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting.rate(this.setting);
        return false;
    }
}

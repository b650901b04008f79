/*
 * Opens PrimeFeaturesPrefActivity from the settings activity and reports the click as handled by
 * returning true.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class PrimeFeaturesClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    PrimeFeaturesClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        PrimeFeaturesPrefActivity.startActivity(this.setting);
        return true;
    }
}

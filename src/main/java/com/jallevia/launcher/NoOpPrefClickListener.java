/*
 * Click listener that does nothing and returns false, leaving the click to the preference's
 * default handling.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class NoOpPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    NoOpPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}

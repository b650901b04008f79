package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$34 implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    LauncherSetting$34(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    /**
     * Does nothing and leaves the click unconsumed, so default preference handling still applies.
     */
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}

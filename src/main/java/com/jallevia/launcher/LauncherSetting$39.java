package com.jallevia.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class LauncherSetting$39 implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    LauncherSetting$39(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Opens the store on its MINE tab at index 1.
        KKStoreTabHostActivity.startStoreActivity(this.launcherSetting, "MINE", 1, true);
        return false;
    }
}

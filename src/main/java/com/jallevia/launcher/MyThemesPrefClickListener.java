/*
 * Opens the theme store's MINE tab when the My Themes preference is clicked.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class MyThemesPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    MyThemesPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Opens the store on its MINE tab at index 1.
        KKStoreTabHostActivity.startStoreActivity(this.launcherSetting, "MINE", 1, true);
        // Returning false leaves the click unconsumed, so default preference handling still runs.
        return false;
    }
}

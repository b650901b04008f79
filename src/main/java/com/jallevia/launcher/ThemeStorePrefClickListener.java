/*
 * Handles a click on the theme store preference by recording it and launching the store activity
 * from the settings screen.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class ThemeStorePrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ThemeStorePrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The flag is set before launching, so it is already true when the settings screen next
        // resumes.
        this.launcherSetting.isWaitForResume = true;
        KKStoreTabHostActivity.startStoreActivity(this.launcherSetting, null, 0, false);
        return false;
    }
}

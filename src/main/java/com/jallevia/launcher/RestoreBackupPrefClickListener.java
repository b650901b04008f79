/*
 * Handles a click on the restore-backup preference: it records the click through LauncherSetting's
 * static hook, then asks the settings screen to build and show its restore dialog.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class RestoreBackupPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    RestoreBackupPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.launcherSetting.createRestoreDialog();
        // False leaves the click unconsumed, so the preference's default click handling still
        // runs.
        return false;
    }
}

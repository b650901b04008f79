/*
 * Opens DisplayPreActivity from the settings activity when its preference is clicked. Any result
 * comes back to the settings activity under request code 1112.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.pref.DisplayPreActivity;

class DisplayPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DisplayPrefClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.setting.startActivityForResult(new Intent(this.setting, DisplayPreActivity.class), 1112);
        return false;
    }
}

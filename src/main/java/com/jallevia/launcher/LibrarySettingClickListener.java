/*
 * Opens LibrarySettingActivity when its preference is clicked. Any exception from starting it is
 * printed, and the click is still reported as handled.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.pref.LibrarySettingActivity;

class LibrarySettingClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    LibrarySettingClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        try {
            this.setting.startActivity(new Intent(this.setting, LibrarySettingActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}

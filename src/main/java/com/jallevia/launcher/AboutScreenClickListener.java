/*
 * Handles a click on the about preference screen by calling LauncherSetting.GAOnPreferenceClick,
 * then passing the held screen to initDialogActionBar on the owning settings activity, and returns
 * false.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class AboutScreenClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceScreen about;
    final LauncherSetting setting;

    AboutScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.setting = launcherSetting;
        this.about = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.setting.initDialogActionBar(this.about);
        return false;
    }
}

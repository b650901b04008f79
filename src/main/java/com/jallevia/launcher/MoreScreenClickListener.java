/*
 * Handles a click on the more preference screen by calling LauncherSetting.GAOnPreferenceClick,
 * then passing the held screen to initDialogActionBar on the owning settings activity, and returns
 * false.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class MoreScreenClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceScreen more;
    final LauncherSetting setting;

    MoreScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.setting = launcherSetting;
        this.more = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.setting.initDialogActionBar(this.more);
        return false;
    }
}

/*
 * Opens SidebarEditActivity, passing false, when its preference is clicked. It returns true, so
 * the click counts as handled.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.slidingmenu.custom.SidebarEditActivity;

class SidebarEditClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SidebarEditClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        SidebarEditActivity.start(this.setting, false);
        return true;
    }
}

/*
 * Handles a click on the notification center preference screen by calling
 * LauncherSetting.GAOnPreferenceClick, then passing the held screen to initDialogActionBar on the
 * owning settings activity, and returns false.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class NotificationCenterScreenClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceScreen notificationCenter;
    final LauncherSetting setting;

    NotificationCenterScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.setting = launcherSetting;
        this.notificationCenter = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.setting.initDialogActionBar(this.notificationCenter);
        return false;
    }
}

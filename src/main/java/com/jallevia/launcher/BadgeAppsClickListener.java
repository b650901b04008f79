/*
 * Handles a click on the badge apps preference by calling LauncherSetting.GAOnPreferenceClick and
 * then starting DefaultBadgeAppsActivity from the settings activity. It returns false, so the
 * click is left unconsumed.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.notificationbadge.DefaultBadgeAppsActivity;

class BadgeAppsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    BadgeAppsClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        DefaultBadgeAppsActivity.startActivity(this.setting);
        return false;
    }
}

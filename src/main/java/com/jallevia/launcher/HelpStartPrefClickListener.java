/*
 * Handles a settings click by recording it and handing the settings activity to a static help
 * helper. The handler keeps no state besides that activity.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class HelpStartPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HelpStartPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Records the click, then opens help through the activity.
        LauncherSetting.helpIntent(this.launcherSetting);
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }
}

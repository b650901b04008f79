/*
 * Sends the user to pick the apps whose unread mail counts are shown, instead of letting the
 * switch turn on directly.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.hide.ChoseNotificationAppActivity;
import com.jallevia.launcher.setting.data.SettingData;

class UnreadGmailCountPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    UnreadGmailCountPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Switching on unchecks at once and opens the chooser. The chooser gets the saved package
        // list and the key it is stored under. Switching off needs nothing more.
        if (LauncherSetting.mUnreadGmailCount.isChecked()) {
            LauncherSetting.mUnreadGmailCount.setChecked(false);
            ChoseNotificationAppActivity.startActivity(this.launcherSetting, SettingData.getNotificationAppsPkg(this.launcherSetting, "pref_more_unread_gmail_count_string"), "pref_more_unread_gmail_count_string");
        }
        return false;
    }
}

/*
 * Decides how to open security and privacy settings when they are clicked, based on the launcher
 * mode and whether an unlock pattern is stored.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.model.x.launcher.R;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;

class SecurityPrivacyClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SecurityPrivacyClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // On the iOS-style launcher, the preference activity opens directly, with no pattern
        // check.
        if (Utilities.IS_IOS_LAUNCHER) {
            CommonSecurityAndPrivacyPrefActivity.startPrefActivity(this.setting);
            return true;
        } else if (TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this.setting))) {
            LauncherSetting.showNoticesPrefDialog(this.setting, R.string.dialog_security_and_privacy_message, 101);
        } else {
            UnlockPatternActivity.startUnlockActivity(this.setting, 1102, null, null);
        }
        return false;
    }
}

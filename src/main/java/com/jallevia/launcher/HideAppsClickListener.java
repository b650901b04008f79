/*
 * Opens a hidden-apps chooser when its preference is clicked, and the path it takes depends on
 * Utilities.IS_IOS_LAUNCHER.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

class HideAppsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    HideAppsClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        if (Utilities.IS_IOS_LAUNCHER) {
            LauncherSetting.openHideAppsSetting(this.setting, this.setting);
        } else {
            // Otherwise ChoseAppsActivity opens with the stored hide-apps JSON as its current
            // selection and a select-to-hide title. It reports back under request code 33.
            ChoseAppsActivity.startActivityForJsonResult(this.setting, SettingData.getHideAppsJson(this.setting), this.setting.getString(R.string.select_app_to_hide), 33);
        }
        return false;
    }
}

/*
 * Reacts to clicks on the dark status icon checkbox by writing its state to SettingData.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class StatusDarkIconPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	StatusDarkIconPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
public boolean onPreferenceClick(Preference preference) {
	// Copies the checkbox's new state into the dark status icon setting.
	if (launcherSetting.pref_desktop_status_dark_icon.isChecked()) {
		SettingData.setDesktopStatusDarkIcon(launcherSetting, true);
	} else {
		SettingData.setDesktopStatusDarkIcon(launcherSetting, false);
	}
	// Returning false leaves the click unconsumed, so other handling of it can still run.
	return false;
}

}

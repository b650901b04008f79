/*
 * Change handler of the dock label switch: writes the new boolean straight to SettingData and
 * accepts the change, so the preference saves it as well.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class DockAppLabelPrefChangeListener implements Preference.OnPreferenceChangeListener {
	final LauncherSetting launcherSetting;

	DockAppLabelPrefChangeListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		SettingData.setShowDockAppLabel(launcherSetting,(Boolean) newValue);
		return true;
	}



}

/*
 * Click handler that opens DockBgSettingActivity from the settings activity. Unlike its sibling
 * handlers, it records no click and returns false.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.dock.DockBgSettingActivity;

class DockBgPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	DockBgPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(launcherSetting, DockBgSettingActivity.class);
		launcherSetting.startActivity(intent);
		return false;
	}



}

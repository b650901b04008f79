package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$51 implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	LauncherSetting$51(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		// Opens the recent memory dialog with the settings activity in both roles.
		LauncherSetting.getRecentMemoryDialog(launcherSetting, launcherSetting);
		return false;
	}


}

package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$41 implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	LauncherSetting$41(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		// The settings activity is passed twice, once in each of the two roles the helper takes.
		LauncherSetting.createFullscreenCheckboxDialog(launcherSetting, launcherSetting);
		return false;
	}



}

package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$57 implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	LauncherSetting$57(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only records the click for analytics.
		LauncherSetting.GAOnPreferenceClick();
		return false;
	}


}

package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$64 implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	LauncherSetting$64(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		// Opens the wallpaper folder dialog with the settings activity in both roles.
		LauncherSetting.shoWallpaperMkdirs(launcherSetting, launcherSetting);
		return false;
	}

}

package com.jallevia.launcher;

import android.preference.Preference;

class DesktopIconScalePrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	DesktopIconScalePrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		// The shared scale dialog here acts on the desktop icon scale preference.
		LauncherSetting.showFolderScaleDialog(launcherSetting, launcherSetting,
				launcherSetting.pref_desktop_icon_scale);
		return false;
	}



}

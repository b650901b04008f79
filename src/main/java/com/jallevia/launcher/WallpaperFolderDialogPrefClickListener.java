/*
 * Handles a click on the wallpaper folder preference by recording it and passing the settings
 * screen to LauncherSetting.showWallpaperMkdirs.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class WallpaperFolderDialogPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	WallpaperFolderDialogPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		LauncherSetting.showWallpaperMkdirs(launcherSetting, launcherSetting);
		return false;
	}

}

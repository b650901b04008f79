/*
 * Logs the click and opens the folder icon scale dialog for pref_folder_icon_scale.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class FolderIconScalePrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	FolderIconScalePrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		LauncherSetting.showFolderScaleDialog(launcherSetting, launcherSetting,
				launcherSetting.pref_folder_icon_scale);
		// Returning false leaves the click to the preference's default handling.
		return false;
	}



}

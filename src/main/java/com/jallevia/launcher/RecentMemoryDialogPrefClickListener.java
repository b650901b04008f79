/*
 * Logs the click and calls getRecentMemoryDialog with the settings activity as both arguments; it
 * returns false to leave default click handling in place.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class RecentMemoryDialogPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	RecentMemoryDialogPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		LauncherSetting.getRecentMemoryDialog(launcherSetting, launcherSetting);
		return false;
	}


}

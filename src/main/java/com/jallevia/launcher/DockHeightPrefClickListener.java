/*
 * Click handler that records the click and opens LauncherSetting's dock height dialog, passing the
 * settings activity for both arguments.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class DockHeightPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	DockHeightPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		LauncherSetting.createDockHeightDialog(launcherSetting, launcherSetting);
		return false;
	}



}

/*
 * Logs the click and opens the fullscreen checkbox dialog, passing the settings activity as both
 * arguments; it returns false so default click handling still runs.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class FullscreenDialogPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	FullscreenDialogPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		LauncherSetting.createFullscreenCheckboxDialog(launcherSetting, launcherSetting);
		return false;
	}



}

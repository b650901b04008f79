/*
 * Listens for clicks on the cloned transparent status bar checkbox on the settings screen.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class TransparentStatusBarPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	TransparentStatusBarPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		// Only records the click; the checked state changes nothing else here.
		if (launcherSetting.pref_desktop_transparent_status_bar_clone.isChecked()) {
			
		}
		// Returning false leaves the click unconsumed, so other handling of it can still run.
		return false;
	}



}

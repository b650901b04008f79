/*
 * Opens the transparent input checkbox dialog when its preference is clicked, after recording the
 * click.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class TransparentInputDialogPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	TransparentInputDialogPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The click is counted before the dialog is built.
		LauncherSetting.GAOnPreferenceClick();
		// Same two-role argument pattern as the other dialog helpers.
		LauncherSetting.createTransparentInputCheckboxDialog(launcherSetting, launcherSetting);
		// Returning false leaves the click unconsumed.
		return false;
	}



}

/*
 * Logs the click and shows a dialog with the title and text explaining how to add a desktop; the
 * dialog is built with no buttons, and the method returns false for default click handling.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.x.launcher.R;

class HowToAddDesktopPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		new MaterialAlertDialogBuilder(launcherSetting).setTitle(R.string.pref_desktop_how_to_add_desktop_title)
				.setMessage(R.string.pref_desktop_how_to_add_desktop_content).show();

		return false;
	}

	HowToAddDesktopPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}



}

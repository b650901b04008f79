/*
 * Handles a settings preference click with an analytics call alone.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class RecordOnlyPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	RecordOnlyPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only records the click for analytics.
		LauncherSetting.GAOnPreferenceClick();
		// Returning false lets the preference's own click handling still run.
		return false;
	}


}

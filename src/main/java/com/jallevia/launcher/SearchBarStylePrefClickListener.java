/*
 * Opens the search bar style screen when its preference is clicked.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

class SearchBarStylePrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	SearchBarStylePrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		Intent intent = new Intent(launcherSetting, SearchStyleActivity.class);
		// The result comes back to the settings screen tagged with request code 1111. No analytics
		// call is made here.
		launcherSetting.startActivityForResult(intent,1111);

		return false;
	}

}

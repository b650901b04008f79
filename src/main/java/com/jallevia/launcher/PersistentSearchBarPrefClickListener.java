/*
 * Copies the search bar checkbox's checked state into the saved show-search-bar setting each time
 * the preference is clicked.
 */
package com.jallevia.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class PersistentSearchBarPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;
	final CheckBoxPreference pref_persistent_search_bar;

	PersistentSearchBarPrefClickListener(LauncherSetting launcherSetting, CheckBoxPreference pref_persistent_search_bar) {
		this.launcherSetting = launcherSetting;
		this.pref_persistent_search_bar = pref_persistent_search_bar;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (pref_persistent_search_bar.isChecked()) {
			SettingData.setShowSearchBar(launcherSetting, true);
		}else{
			SettingData.setShowSearchBar(launcherSetting, false);
		}
		// Returning false leaves the click unconsumed, so the checkbox keeps its default handling.
		return false;
	}

}

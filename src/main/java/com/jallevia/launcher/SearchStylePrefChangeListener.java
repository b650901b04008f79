/*
 * Turns a chosen search bar style into the matching desktop search page and stores it through
 * SettingData.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.jallevia.launcher.setting.data.SettingData;

class SearchStylePrefChangeListener implements Preference.OnPreferenceChangeListener {
	final LauncherSetting launcherSetting;

	SearchStylePrefChangeListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Each known style maps to one page name. A null or unknown value changes nothing, and a
		// value that is not a CharSequence fails the cast.
		if (TextUtils.equals((CharSequence) newValue, "enhanced_search_style")) {
			SettingData.setDesktopSearchPage(launcherSetting, "enhanced_search_page");
		} else if (TextUtils.equals((CharSequence) newValue, "native_search_style")) {
			SettingData.setDesktopSearchPage(launcherSetting, "native_search_page");
		} else if (TextUtils.equals((CharSequence) newValue, "google_search_style")) {
			SettingData.setDesktopSearchPage(launcherSetting, "google_search_page");
		}
		// Returning false rejects the change, so the preference itself keeps its old value and
		// only SettingData is updated.
		return false;
	}

}

/*
 * Change handler of the desktop horizontal margin list: shows the chosen entry's label as the
 * summary and accepts the new value.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.sub.IconListPreference;

class DesktopHorizontalMarginPrefChangeListener implements Preference.OnPreferenceChangeListener {
	final LauncherSetting launcherSetting;
	final IconListPreference pref_desktop_horizontal_margin;

	DesktopHorizontalMarginPrefChangeListener(LauncherSetting launcherSetting, IconListPreference pref_desktop_horizontal_margin) {
		this.launcherSetting = launcherSetting;
		this.pref_desktop_horizontal_margin = pref_desktop_horizontal_margin;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		LauncherSetting.GAOnPreferenceChange();
		String[] sum = launcherSetting.getResources().getStringArray(R.array.pref_desktop_margin_entries);
		// The stored value is an index string into pref_desktop_margin_entries; for example "2"
		// shows sum[2]. Each value must be a decimal index inside that array.
		int index = Integer.parseInt((String) newValue);
		String valuesU = sum[index];
		 pref_desktop_horizontal_margin.setSummary(valuesU);
		return true;
	}
}

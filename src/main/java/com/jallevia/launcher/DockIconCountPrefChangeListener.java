/*
 * Change handler of the dock icon count: accepts every value, and for counts of seven or more
 * resets the dock width margin to "0".
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class DockIconCountPrefChangeListener implements Preference.OnPreferenceChangeListener {
	final LauncherSetting launcherSetting;

	DockIconCountPrefChangeListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		LauncherSetting.GAOnPreferenceChange();

		int newdockcount = Integer.parseInt((String) newValue);
		// For example, "7" or "8" clears the margin, while "6" leaves it unchanged.
		if(newdockcount >= 7){
			SettingData.setDockWidthMargin(launcherSetting,"0");
		}


		return true;
	}



}

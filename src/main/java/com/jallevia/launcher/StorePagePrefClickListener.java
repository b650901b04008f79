/*
 * Opens the launcher's own store page in the Play Store, using its package name.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.util.AppUtil;

class StorePagePrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	StorePagePrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AppUtil.gotoGooglePlay(launcherSetting, launcherSetting.getPackageName());
		// Unlike the other listeners, it returns true, which marks the click as handled.
		return true;
	}

}

/*
 * On click, logs it and starts HelpActivity from the settings screen with two integer extras,
 * show_or_hide_title and switch_webview_select; returns false so default click handling runs.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.util.HelpActivity;

class HelpFaqPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		Intent intent = new Intent(launcherSetting, HelpActivity.class);
		intent.putExtra("show_or_hide_title", 101);
		intent.putExtra("switch_webview_select", 206);
		launcherSetting.startActivity(intent);


		return false;
	}

	HelpFaqPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}


}

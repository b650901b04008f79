/*
 * Handles a settings click: it records the click, then starts HelpActivity with title extra 101
 * and page extra 205. Returning false leaves the click unconsumed.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.util.HelpActivity;

class HelpGesturesPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		Intent intent = new Intent(launcherSetting, HelpActivity.class);
		intent.putExtra("show_or_hide_title", 101);
		// Extra 205 opens a different help page from the one the other help handler opens.
		intent.putExtra("switch_webview_select", 205);
		launcherSetting.startActivity(intent);

		return false;
	}

	HelpGesturesPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}


}

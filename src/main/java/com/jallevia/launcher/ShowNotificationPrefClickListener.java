/*
 * Keeps the show-notification switch on only when the notification listener service is enabled.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.weather.widget.CoroutineHelper;

class ShowNotificationPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	ShowNotificationPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		// By now the click has already toggled the switch. If it was just turned on without
		// listener access, a dialog explains this and the switch goes back off.
		if (launcherSetting.pref_desktop_show_notification.isChecked()) {
			if (!CoroutineHelper.isNotificationListenerServiceEnabled(launcherSetting)) {
				launcherSetting.showNotificationDialog(launcherSetting);
				launcherSetting.pref_desktop_show_notification.setChecked(false);
			}
		}
		return false;
	}



}

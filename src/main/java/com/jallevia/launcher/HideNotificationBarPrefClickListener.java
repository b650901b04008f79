/*
 * Handles clicks on the hide-notification-bar checkbox. When a click has just checked it, the box
 * is unchecked at once and a confirmation dialog is shown. Only on confirm are the fullscreen and
 * hide-bar settings saved, the box checked again and the dark status icon option disabled. When a
 * click unchecks it, the dark icon option is enabled again on Android M and later.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

class HideNotificationBarPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		if(launcherSetting.pref_desktop_hide_notification_bar.isChecked()){
			// These locals are captured by the dialog lambda, which runs only when the user
			// confirms, after this method has returned.
			Activity activity = launcherSetting;
			CheckBoxPreference hideNotificationBarClone = launcherSetting.pref_desktop_hide_notification_bar;
			CheckBoxPreference darkIconClone = launcherSetting.pref_desktop_status_dark_icon;

			new MaterialAlertDialogBuilder(launcherSetting).setTitle(R.string.notice)
					.setMessage(R.string.pref_notices_dialog_content)
						.setPositiveButton(R.string.confirm, (dialog, which)-> {
							SettingData.setsFullScreen(activity, "1");
							SettingData.setDesktopHideNotificationBar(activity, true);
							hideNotificationBarClone.setChecked(true);
							darkIconClone.setEnabled(false);

						})
						.setNegativeButton(R.string.cancel, null).show();
			launcherSetting.pref_desktop_hide_notification_bar.setChecked(false);

		}else{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (launcherSetting.pref_desktop_status_dark_icon!=null)launcherSetting.pref_desktop_status_dark_icon.setEnabled(true);
			}

		}

		return false;
	}

	HideNotificationBarPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}


}

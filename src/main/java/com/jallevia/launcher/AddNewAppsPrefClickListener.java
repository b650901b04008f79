/*
 * Click handler of the add-new-apps checkbox: on Android O and later, while this app is not the
 * default launcher, a checked box is unchecked again and a dialog asks the user to make this app
 * the default launcher. The message joins a shared first part with a brand-specific second part.
 * The dialog's dismiss listener then refreshes the default-launcher summary.
 */
package com.jallevia.launcher;

import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.x.launcher.R;
import com.jallevia.launcher.util.Slog;

class AddNewAppsPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	AddNewAppsPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LauncherSetting.GAOnPreferenceClick();
		if (Utilities.ATLEAST_OREO && !Utilities.isDefaultLauncher(launcherSetting)) {
			 CheckBoxPreference preference1 = (CheckBoxPreference)preference;
			 // Only a checked box is acted on, and it is unchecked before the dialog shows.
			 if (preference1.isChecked()) {
				 preference1.setChecked(false);
					MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(launcherSetting);
					// Brand names match exactly and case-sensitively, so any other spelling or
					// brand gets the generic message.
					if (Build.BRAND.equals("Xiaomi")) {
						builder.setMessage(launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o) + launcherSetting.getResources().getString(R.string.pref_set_default_launcher_dialog_on_xiaomi_msg));
					}else if (Build.BRAND.equals("Meizu")) {
						builder.setMessage(launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o) + launcherSetting.getResources().getString(R.string.pref_set_default_launcher_dialog_on_meizu_msg));
					}else if (Build.BRAND.equals("HONOR")) {
						builder.setMessage(launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o) + launcherSetting.getResources().getString(R.string.pref_set_default_launcher_dialog_on_honor_msg));
					}else {
						builder.setMessage(launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o) + launcherSetting.getResources().getString(R.string.pref_set_default_launcher_dialog_on_msg));
					}
					builder.setTitle(R.string.pref_set_default_launcher_title)
							.setPositiveButton(R.string.pref_set_default_launcher_title, (dialog, which) -> {
								Slog.logdebug("default_launcher", "default_launcher1");
								try {
									LauncherSetting.makeDefaultLauncherPre(launcherSetting);
									// Clearing the flag stops the dismiss listener from refreshing
									// the summary this time. If makeDefaultLauncherPre throws, the
									// flag stays set and the exception is dropped.
									launcherSetting.isUpdateDefaultLauncherSummary = false;
									dialog.dismiss();
								} catch (Exception e) {}
							}).setOnDismissListener(new AddNewAppsDialogDismissListener(this)).show();

			 }
		 }
		// Returning false leaves the preference's own click handling in place.
		return false;
	}


}

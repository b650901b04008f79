/*
 * Handles a change to the folder background shape preference. It parses the chosen value, clears
 * the settings screen's isFolderPBCustomChange flag, and for value 6 opens a chooser to pick an
 * image, with request code 1. It always returns true, so the new value is saved.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.os.Build;
import android.preference.Preference;

import com.model.x.launcher.R;

class FolderBgShapePrefChangeListener implements Preference.OnPreferenceChangeListener {
	final LauncherSetting launcherSetting;

	FolderBgShapePrefChangeListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		LauncherSetting.GAOnPreferenceChange();


		// newValue must be a numeric string; a value that is not a number throws
		// NumberFormatException here, before anything else changes.
		int folderAppBgshape = Integer.parseInt((String) newValue);
		launcherSetting.isFolderPBCustomChange = false;

			if (folderAppBgshape == 6) {
				try {
					Intent photoPickerIntent = new Intent().setType("image/*");
					// Before KitKat the picker uses ACTION_GET_CONTENT, and from KitKat on it uses
					// ACTION_PICK.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						photoPickerIntent
								.setAction(Intent.ACTION_GET_CONTENT);
					} else {
						photoPickerIntent.setAction(Intent.ACTION_PICK);
					}
					launcherSetting.startActivityForResult(Intent.createChooser(photoPickerIntent,
							launcherSetting.getString(R.string.folder_custom_select_title)), 1);
				} catch (Exception e) {
				}
			}
		

		return true;
	}

}

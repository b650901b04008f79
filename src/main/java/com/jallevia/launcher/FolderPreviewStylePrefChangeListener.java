/*
 * Disables the folder preview background preference when the preview style becomes "clip" and
 * enables it for any other style, skipping this if that preference is null, and always accepts the
 * new value.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

class FolderPreviewStylePrefChangeListener implements Preference.OnPreferenceChangeListener {
	final LauncherSetting launcherSetting;

	FolderPreviewStylePrefChangeListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, final Object newValue) {

		final String CLIP = "clip";
		// String.valueOf turns a null value into "null", so a null value enables the background
		// preference.
		if (TextUtils.equals(String.valueOf(newValue), CLIP)) {
			if (launcherSetting.pref_key_folder_preview_background != null)
				launcherSetting.pref_key_folder_preview_background.setEnabled(false);
		} else {
			if (launcherSetting.pref_key_folder_preview_background != null)
				launcherSetting.pref_key_folder_preview_background.setEnabled(true);
		}

		return true;
	}

}

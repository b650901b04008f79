/*
 * Opens a progress dialog and starts a font scan over installed packages. Progress goes to a
 * ScanFontsProgressHandler that updates the dialog's two text views and closes it when the scan
 * ends. The scan is owned by the UserFonts singleton, and closing the dialog in any way stops it.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.x.launcher.R;
import com.jallevia.launcher.data.UserFonts;

class ScanFontsPrefClickListener implements Preference.OnPreferenceClickListener {
	final LauncherSetting launcherSetting;

	ScanFontsPrefClickListener(LauncherSetting launcherSetting) {
		this.launcherSetting = launcherSetting;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		LauncherSetting.GAOnPreferenceClick();

		// Any exception while building or showing the dialog is caught here, so the click still
		// returns false.
		try {
			showThemeScanFontDialog();
		} catch (Exception e) {
		}

		return false;
	}

	private void showThemeScanFontDialog() {
		LayoutInflater inflater = launcherSetting.getLayoutInflater();
		View dialogueView = inflater.inflate(
				R.layout.theme_scan_font_dialog, null);
		final TextView current_pkg = dialogueView
				.findViewById(R.id.theme_scan_font_pakge);
		final TextView count = dialogueView
				.findViewById(R.id.theme_scan_font_count);
		// The count line reads zero until the handler reports the first total.
		count.setText(launcherSetting.getString(R.string.pref_theme_scan_font_count, 0));

		final UserFonts fonts = UserFonts.GetInstance();
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
				launcherSetting);
		builder.setTitle(R.string.pref_theme_scan_font_title)
				.setView(dialogueView)
				.setNegativeButton(R.string.cancel,
						(dialog, which) -> {
					// Cancel stops the scan before dismissing. The dismiss listener then calls
					// StopScanning again.
					fonts.StopScanning();
					dialog.dismiss();
				})
				.setOnDismissListener(dialog -> fonts.StopScanning());
		// The dialog is shown before the scan starts, so the handler always has a live dialog to
		// close when the scan ends.
		final AlertDialog dialog = builder.show();
		fonts.ScanAvailablePkg(launcherSetting,
				new ScanFontsProgressHandler(this, current_pkg, count, dialog));
	}



}

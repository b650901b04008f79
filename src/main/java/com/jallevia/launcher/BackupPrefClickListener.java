/*
 * Click handler of the backup preference: shows a dialog whose title field is prefilled with the
 * current date and time, and on confirm hands the dialog and button index to
 * LauncherSetting.backupWithTitle. Under night mode the dialog's text is turned white.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.graphics.Color;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.Calendar;

class BackupPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    BackupPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        Activity CONTEXT = this.launcherSetting;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.launcherSetting);
        // Cancel only closes the dialog; the backup runs solely through the positive button.
        builder.setTitle(R.string.pref_more_backup_title).setView(R.layout.dialog_create_backup).setPositiveButton(R.string.confirm, (dialog, which) -> {
            LauncherSetting.backupWithTitle(CONTEXT, dialog, which);
        }).setNegativeButton(R.string.cancel, null);
        AlertDialog dlg = builder.show();
        Window dialogwin = dlg.getWindow();
        // The layout's views are looked up through the decor view, so this must run after show()
        // has built the dialog.
        View view = dialogwin.getDecorView();
        if (view != null) {
            ((EditText) view.findViewById(R.id.backupTitleId)).setText(DateFormat.format("yyyy-MM-dd_kk-mm-ss", Calendar.getInstance()));
            TextView textView = view.findViewById(R.id.textId);
            boolean isDarkMode = SettingData.getNightModeEnable(CONTEXT);
            if (isDarkMode) {
                // White text for contrast on the night theme.
                textView.setTextColor(Color.WHITE);
            }
        }
        return false;
    }
}

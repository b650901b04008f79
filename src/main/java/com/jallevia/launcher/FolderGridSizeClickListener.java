/*
 * Applies a folder grid choice from a dialog. The picked index sets the row count, columns are
 * fixed at 3, and the result is written to the profile, the stored settings and the preference
 * summary.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.DialogInterface;

import com.jallevia.launcher.setting.data.SettingData;

import launcher.common.prefs.PrefsHelper;

class FolderGridSizeClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final LauncherSetting setting;

    FolderGridSizeClickListener(LauncherSetting launcherSetting, Activity activity) {
        this.setting = launcherSetting;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        int rows;
        // Index 1 gives 4 rows and index 2 gives 5. Index 0 or any other index falls back to 3.
        if (which == 1) {
            rows = 4;
        } else if (which == 2) {
            rows = 5;
        } else {
            rows = 3;
        }
        this.setting.mProfile.folderNumRows = rows;
        this.setting.mProfile.folderNumColumns = 3;
        SettingData.setMaxFolderGridRow(this.activity, rows);
        // The column count is stored through PrefsHelper under pref_max_folder_grid_column_size,
        // after the row count is saved above. The summary then reads, for example, 4 x 3.
        PrefsHelper.getInstance(this.activity).putInt(PrefsHelper.getPrefName(this.activity), "pref_max_folder_grid_column_size", 3);
        this.setting.pref_max_folder_grid_size.setSummary(this.setting.mProfile.folderNumRows + " x " + this.setting.mProfile.folderNumColumns);
        dialog.dismiss();
    }
}

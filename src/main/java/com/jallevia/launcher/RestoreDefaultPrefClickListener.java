/*
 * Handles a click on the restore-defaults preference by recording it and asking for confirmation
 * before any settings are reset.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.x.launcher.R;

class RestoreDefaultPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    RestoreDefaultPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Only the confirm button resets, by passing the dialog and button to restoreDefaultPrefs;
        // cancel has no listener, so it just closes the dialog.
        new MaterialAlertDialogBuilder(this.launcherSetting).setTitle(R.string.restore_default_title).setMessage(R.string.restore_dialog_msg).setPositiveButton(R.string.confirm, (dialog, which) -> {
            this.launcherSetting.restoreDefaultPrefs(dialog, which);
        }).setNegativeButton(R.string.cancel, null).show();
        return false;
    }
}

/*
 * Dialog button handler that runs three launcher steps in order on click: add a classify folder,
 * close any open folder, then dismiss the dialog it was built with.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

class AddClassifyFolderClickListener implements View.OnClickListener {
    private Launcher launcher;
    private MaterialDialog dialog;

    public AddClassifyFolderClickListener(Launcher launcher, MaterialDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        launcher.addClassifyFolder();
        launcher.closeFolder();
        dialog.dismiss();
    }
}

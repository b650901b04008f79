/*
 * Button handler whose click only dismisses the dialog it was built with and leaves launcher state
 * untouched.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

class DismissDialogClickListener implements View.OnClickListener {
    private Launcher launcher;
    private MaterialDialog dialog;

    public DismissDialogClickListener(Launcher launcher, MaterialDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

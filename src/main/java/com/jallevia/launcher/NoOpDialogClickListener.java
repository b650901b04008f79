/*
 * Dialog button handler that takes no action on click; it only stores the launcher it was given.
 */
package com.jallevia.launcher;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    private Launcher launcher;

    NoOpDialogClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //nothing to do
    }
}

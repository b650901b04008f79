package com.jallevia.launcher;

import android.view.View;

/**
 * The home bar's edit button: enters overview mode with add/edit.
 */
class Launcher$48 implements View.OnClickListener {
    final Launcher launcher;

    Launcher$48(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        v.post(new OverviewAddEditRunnable(this));
    }
}

package com.jallevia.launcher;

import android.view.View;

/**
 * The home bar's edit button: enters overview mode with add/edit.
 */
class HomeBarEditClickListener implements View.OnClickListener {
    final Launcher launcher;

    HomeBarEditClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        v.post(new OverviewAddEditRunnable(this));
    }
}

/*
 * Task that switches the launcher, reached through the home-bar edit listener, into overview mode
 * with add-edit.
 */
package com.jallevia.launcher;

class OverviewAddEditRunnable implements Runnable {

    private HomeBarEditClickListener outer;

    OverviewAddEditRunnable(HomeBarEditClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.launcher.overviewModeWithAddEdit();
    }
}

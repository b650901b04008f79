package com.jallevia.launcher;

class OverviewAddEditRunnable implements Runnable {

    private Launcher$48 outer;

    OverviewAddEditRunnable(Launcher$48 outer) {
        this.outer = outer;
    }

    /**
     * Enters overview mode with add/edit on the outer launcher.
     */
    @Override
    public void run() {
        outer.launcher.overviewModeWithAddEdit();
    }
}

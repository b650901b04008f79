/*
 * Deferred task that hands its stored widget item to the launcher's bindAppWidget when run,
 * holding both references until then.
 */
package com.jallevia.launcher;

class BindAppWidgetRunnable implements Runnable {

    private Launcher launcher;
    private LauncherAppWidgetInfo item;

    public BindAppWidgetRunnable(Launcher launcher, LauncherAppWidgetInfo item) {
        this.launcher = launcher;
        this.item = item;
    }

    @Override
    public void run() {
        launcher.bindAppWidget(item);
    }

}

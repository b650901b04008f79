/*
 * Runs the start runnable on a global layout of the view tree, then unregisters itself from
 * toView's tree observer. If run throws, the exception is caught before the removal, so the
 * listener stays registered and runs again on the next layout.
 */
package com.jallevia.launcher;

import android.view.ViewTreeObserver;

class DefaultStartOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher launcher;
    final Runnable startAnimRunnable;
    final AppsCustomizeTabHost toView;

    DefaultStartOnLayoutListener(Launcher launcher, Runnable startAnimRunnable, AppsCustomizeTabHost toView) {
        this.launcher = launcher;
        this.startAnimRunnable = startAnimRunnable;
        this.toView = toView;
    }

    @Override
    public void onGlobalLayout() {
        try {
            this.startAnimRunnable.run();
            this.toView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        catch (Exception e) {
            e.getMessage();
        }
    }
}

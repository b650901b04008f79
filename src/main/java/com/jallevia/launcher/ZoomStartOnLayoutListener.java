/*
 * Runs the zoom start runnable when the view tree lays out, then removes itself from toView's tree
 * observer so that later layouts do not start the animation again.
 */
package com.jallevia.launcher;

import android.view.ViewTreeObserver;

/**
 * One-shot layout listener, like DefaultStartOnLayoutListener.
 */
class ZoomStartOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher launcher;
    final Runnable startAnimRunnable;
    final AppsCustomizeTabHost toView;

    ZoomStartOnLayoutListener(Launcher launcher, Runnable startAnimRunnable, AppsCustomizeTabHost toView) {
        this.launcher = launcher;
        this.startAnimRunnable = startAnimRunnable;
        this.toView = toView;
    }

    @Override
    public void onGlobalLayout() {
        // An exception from run is caught and the removal is skipped, so the runnable is tried
        // again on the next layout pass.
        try {
            this.startAnimRunnable.run();
            this.toView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        catch (Exception e) {
            e.getMessage();
        }
    }
}

package com.jallevia.launcher;

import android.view.ViewTreeObserver;

/**
 * One-shot layout listener, like DefaultStartOnLayoutListener.
 */
class ZoomStartOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher this$0;
    final Runnable val$startAnimRunnable;
    final AppsCustomizeTabHost val$toView;

    ZoomStartOnLayoutListener(Launcher launcher, Runnable startAnimRunnable, AppsCustomizeTabHost toView) {
        this.this$0 = launcher;
        this.val$startAnimRunnable = startAnimRunnable;
        this.val$toView = toView;
    }

    @Override
    public void onGlobalLayout() {
        try {
            this.val$startAnimRunnable.run();
            // Removed only after a successful run. On an exception the runnable is retried on the
            // next layout.
            this.val$toView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        catch (Exception e) {
            e.getMessage();
        }
    }
}

package com.jallevia.launcher;

import android.view.ViewTreeObserver;

/**
 * One-shot layout listener that starts the transition after toView has been laid out.
 */
class DefaultStartOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher this$0;
    final Runnable val$startAnimRunnable;
    final AppsCustomizeTabHost val$toView;

    DefaultStartOnLayoutListener(Launcher launcher, Runnable startAnimRunnable, AppsCustomizeTabHost toView) {
        this.this$0 = launcher;
        this.val$startAnimRunnable = startAnimRunnable;
        this.val$toView = toView;
    }

    @Override
    public void onGlobalLayout() {
        try {
            this.val$startAnimRunnable.run();
            // The listener is removed only if the runnable succeeds. After an exception it stays
            // registered and runs again on the next layout.
            this.val$toView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        catch (Exception e) {
            e.getMessage();
        }
    }
}

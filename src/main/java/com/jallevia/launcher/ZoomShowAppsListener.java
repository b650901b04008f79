package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener for the show-apps transition. It runs the same steps as DefaultShowAppsListener.
 */
class ZoomShowAppsListener extends AnimatorListenerAdapter {
    long startTime;
    final Launcher this$0;
    final AppsCustomizeTabHost val$toView;
    final View val$fromView;
    final boolean val$animated;

    ZoomShowAppsListener(Launcher launcher, AppsCustomizeTabHost toView, View fromView, boolean animated) {
        this.this$0 = launcher;
        this.val$toView = toView;
        this.val$fromView = fromView;
        this.val$animated = animated;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.this$0.dispatchOnLauncherTransitionEnd(this.val$fromView, this.val$animated, false);
        this.this$0.dispatchOnLauncherTransitionEnd(this.val$toView, this.val$animated, false);
        if (this.this$0.mSearchDropTargetBar != null) {
            this.this$0.mSearchDropTargetBar.hideSearchBar(false);
        }
        // The returned time is discarded.
        System.currentTimeMillis();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.startTime = System.currentTimeMillis();
        // Resets the offset, then shows the apps view and raises it above its siblings before
        // animating.
        this.val$toView.setTranslationX(0.0f);
        this.val$toView.setTranslationY(0.0f);
        this.val$toView.setVisibility(View.VISIBLE);
        this.val$toView.bringToFront();
    }
}

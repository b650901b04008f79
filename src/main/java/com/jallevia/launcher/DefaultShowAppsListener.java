package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener for the animated show-apps transition.
 */
class DefaultShowAppsListener extends AnimatorListenerAdapter {
    long startTime;
    final Launcher this$0;
    final AppsCustomizeTabHost val$toView;
    final View val$fromView;
    final boolean val$animated;

    DefaultShowAppsListener(Launcher launcher, AppsCustomizeTabHost toView, View fromView, boolean animated) {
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
        // The returned time is discarded. The call has no effect on state.
        System.currentTimeMillis();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.startTime = System.currentTimeMillis();
        // Clears any leftover offset so the apps view starts the animation in place, visible and
        // on top of its siblings.
        this.val$toView.setTranslationX(0.0f);
        this.val$toView.setTranslationY(0.0f);
        this.val$toView.setVisibility(View.VISIBLE);
        this.val$toView.bringToFront();
    }
}

package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Starts the transition, first applying the scale to toView.
 */
class ZoomShowAppsStartRunnable implements Runnable {
    final Launcher this$0;
    final AnimatorSet val$stateAnimation;
    final AppsCustomizeTabHost val$toView;
    final float val$scale;
    final View val$fromView;
    final boolean val$animated;

    ZoomShowAppsStartRunnable(Launcher launcher, AnimatorSet stateAnimation, AppsCustomizeTabHost toView, float scale, View fromView, boolean animated) {
        this.this$0 = launcher;
        this.val$stateAnimation = stateAnimation;
        this.val$toView = toView;
        this.val$scale = scale;
        this.val$fromView = fromView;
        this.val$animated = animated;
    }

    @Override
    public void run() {
        // Stale runs are ignored once mStateAnimation has changed.
        if (this.this$0.mStateAnimation != this.val$stateAnimation) {
            return;
        }

        // The scale is applied before the start callbacks so that listeners see the final setup.
        Launcher.setDrawerStartScale(this.this$0, val$toView, val$scale);

        this.this$0.dispatchOnLauncherTransitionStart(this.val$fromView, this.val$animated, false);
        this.this$0.dispatchOnLauncherTransitionStart(this.val$toView, this.val$animated, false);
        LauncherAnimUtils.startAnimationAfterNextDraw(this.this$0.mStateAnimation, this.val$toView);
    }
}

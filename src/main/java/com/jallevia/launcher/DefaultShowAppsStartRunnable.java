package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Starts the transition once layout has happened.
 */
class DefaultShowAppsStartRunnable implements Runnable {
    final Launcher this$0;
    final AnimatorSet val$stateAnimation;
    final View val$fromView;
    final boolean val$animated;
    final AppsCustomizeTabHost val$toView;

    DefaultShowAppsStartRunnable(Launcher launcher, AnimatorSet stateAnimation, View fromView, boolean animated, AppsCustomizeTabHost toView) {
        this.this$0 = launcher;
        this.val$stateAnimation = stateAnimation;
        this.val$fromView = fromView;
        this.val$animated = animated;
        this.val$toView = toView;
    }

    @Override
    public void run() {
        // Skips the start when mStateAnimation was replaced or cleared before this ran.
        if (this.this$0.mStateAnimation != this.val$stateAnimation) {
            return;
        }
        // Both views get the start callback before the animation begins, and the animation waits
        // for toView's next draw.
        this.this$0.dispatchOnLauncherTransitionStart(this.val$fromView, this.val$animated, false);
        this.this$0.dispatchOnLauncherTransitionStart(this.val$toView, this.val$animated, false);
        LauncherAnimUtils.startAnimationAfterNextDraw(this.this$0.mStateAnimation, this.val$toView);
    }
}

package com.jallevia.launcher;

import android.animation.AnimatorSet;

/**
 * Deferred start of a state animation.
 */
class CircleShowAppsStartRunnable implements Runnable {
    final Launcher this$0;
    final AnimatorSet val$stateAnimation;

    CircleShowAppsStartRunnable(Launcher launcher, AnimatorSet stateAnimation) {
        this.this$0 = launcher;
        this.val$stateAnimation = stateAnimation;
    }

    @Override
    public void run() {
        // A newer transition has replaced this animation, so starting it would run a stale
        // animation.
        if (this.this$0.mStateAnimation != this.val$stateAnimation) {
            return;
        }
        if (this.this$0.mStateAnimation != null) {
            this.this$0.mStateAnimation.start();
            return;
        }
    }
}

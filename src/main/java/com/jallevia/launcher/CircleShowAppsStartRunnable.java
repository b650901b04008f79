/*
 * Starts the launcher's pending state animation for the circular drawer opening, but only while
 * mStateAnimation is still the exact animation captured here. A replaced or cleared
 * mStateAnimation makes the run do nothing. Unlike the other start runnables, it dispatches no
 * transition start.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;

class CircleShowAppsStartRunnable implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;

    CircleShowAppsStartRunnable(Launcher launcher, AnimatorSet stateAnimation) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
    }

    @Override
    public void run() {
        if (this.launcher.mStateAnimation != this.stateAnimation) {
            return;
        }
        if (this.launcher.mStateAnimation != null) {
            this.launcher.mStateAnimation.start();
            return;
        }
    }
}

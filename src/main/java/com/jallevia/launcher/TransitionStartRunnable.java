/*
 * Deferred start of a state animation. It tells both views the transition begins, gives focus to
 * the target view, then starts the animator set.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class TransitionStartRunnable implements Runnable {

    private Launcher launcher;
    private AnimatorSet stateAnimation;
    private View fromView;
    private View toView;

    public TransitionStartRunnable(Launcher launcher, AnimatorSet stateAnimation, View fromView, View toView) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void run() {
        // If the launcher has since switched to a different state animation, this stale one
        // returns early so it cannot start after being replaced.
        if (launcher.mStateAnimation != stateAnimation) return;
        launcher.dispatchOnLauncherTransitionStart(fromView, true, false);
        launcher.dispatchOnLauncherTransitionStart(toView, true, false);
        toView.requestFocus();
        stateAnimation.start();
    }
}

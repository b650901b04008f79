/*
 * Begins the default drawer opening. If the launcher's mStateAnimation is still the animation
 * captured here, it reports the transition start for the source view and the tab host. It then
 * hands that animation and the tab host to LauncherAnimUtils.startAnimationAfterNextDraw.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class DefaultShowAppsStartRunnable implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;
    final View fromView;
    final boolean animated;
    final AppsCustomizeTabHost toView;

    DefaultShowAppsStartRunnable(Launcher launcher, AnimatorSet stateAnimation, View fromView, boolean animated, AppsCustomizeTabHost toView) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
        this.fromView = fromView;
        this.animated = animated;
        this.toView = toView;
    }

    @Override
    public void run() {
        // A replaced or cleared mStateAnimation means the request is stale, so nothing is
        // dispatched.
        if (this.launcher.mStateAnimation != this.stateAnimation) {
            return;
        }
        this.launcher.dispatchOnLauncherTransitionStart(this.fromView, this.animated, false);
        this.launcher.dispatchOnLauncherTransitionStart(this.toView, this.animated, false);
        LauncherAnimUtils.startAnimationAfterNextDraw(this.launcher.mStateAnimation, this.toView);
    }
}

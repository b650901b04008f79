/*
 * Begins the zoom drawer opening if the launcher's mStateAnimation is still the captured one. It
 * applies the starting scale to the tab host through Launcher.setDrawerStartScale and reports the
 * transition start for both views. It then passes the animation to
 * LauncherAnimUtils.startAnimationAfterNextDraw.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class ZoomShowAppsStartRunnable implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;
    final AppsCustomizeTabHost toView;
    final float scale;
    final View fromView;
    final boolean animated;

    ZoomShowAppsStartRunnable(Launcher launcher, AnimatorSet stateAnimation, AppsCustomizeTabHost toView, float scale, View fromView, boolean animated) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
        this.toView = toView;
        this.scale = scale;
        this.fromView = fromView;
        this.animated = animated;
    }

    @Override
    public void run() {
        if (this.launcher.mStateAnimation != this.stateAnimation) {
            return;
        }

        // The scale is set before the start dispatch and before the animation is handed off. A
        // stale request returns earlier and leaves the scale untouched.
        Launcher.setDrawerStartScale(this.launcher, toView, scale);

        this.launcher.dispatchOnLauncherTransitionStart(this.fromView, this.animated, false);
        this.launcher.dispatchOnLauncherTransitionStart(this.toView, this.animated, false);
        LauncherAnimUtils.startAnimationAfterNextDraw(this.launcher.mStateAnimation, this.toView);
    }
}

/*
 * Feeds each frame of a hide animation to the launcher as a transition step for both views, with
 * the progress reversed.
 */
package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.view.View;

class DefaultHideStepListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View fromView;
    final View toView;

    DefaultHideStepListener(Launcher launcher, View fromView, View toView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The step is 1 minus the animated value, so 0.25 becomes 0.75. The value must be a Float,
        // or the cast throws ClassCastException.
        float t = 1.0F - (Float)animation.getAnimatedValue();
        this.launcher.dispatchOnLauncherTransitionStep(this.fromView, t);
        this.launcher.dispatchOnLauncherTransitionStep(this.toView, t);
    }
}

/*
 * Reports each frame of a show animation to the launcher as a transition step for the source view
 * and the drawer tab host, passing the animated value unchanged.
 */
package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.view.View;

class ShowStepListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View fromView;
    final AppsCustomizeTabHost toView;

    ShowStepListener(Launcher launcher, View fromView, AppsCustomizeTabHost toView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A null animation is rejected with a RuntimeException before any dispatch. The value must
        // be a Float; for example, 0.3 reaches both views as 0.3.
        if (animation == null) {
            throw new RuntimeException("animation is null");
        }
        float t = (Float)animation.getAnimatedValue();
        this.launcher.dispatchOnLauncherTransitionStep(this.fromView, t);
        this.launcher.dispatchOnLauncherTransitionStep(this.toView, t);
    }
}

/*
 * Reports each frame of a hide animation to the launcher as a reversed transition step for the
 * source and target views, in the same way as DefaultHideStepListener.
 */
package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.view.View;

class HideStepListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View fromView;
    final View toView;

    HideStepListener(Launcher launcher, View fromView, View toView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With an animator running from 0 to 1, the step runs from 1 down to 0; for example, 0.6
        // gives 0.4. A non-Float value makes the cast throw.
        float t = 1.0F - (Float)animation.getAnimatedValue();
        this.launcher.dispatchOnLauncherTransitionStep(this.fromView, t);
        this.launcher.dispatchOnLauncherTransitionStep(this.toView, t);
    }
}

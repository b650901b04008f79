package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Reverses the progress for hiding.
 */
class DefaultHideStepListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher this$0;
    final View val$fromView;
    final View val$toView;

    DefaultHideStepListener(Launcher launcher, View fromView, View toView) {
        this.this$0 = launcher;
        this.val$fromView = fromView;
        this.val$toView = toView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // An animated value of 0 gives t = 1, and a value of 1 gives t = 0.
        float t = 1.0F - (Float)animation.getAnimatedValue();
        this.this$0.dispatchOnLauncherTransitionStep(this.val$fromView, t);
        this.this$0.dispatchOnLauncherTransitionStep(this.val$toView, t);
    }
}

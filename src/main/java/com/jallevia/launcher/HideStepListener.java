package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Reverses the progress for the hide direction.
 */
class HideStepListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher this$0;
    final View val$fromView;
    final View val$toView;

    HideStepListener(Launcher launcher, View fromView, View toView) {
        this.this$0 = launcher;
        this.val$fromView = fromView;
        this.val$toView = toView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For example, animated value 0.25 gives t = 0.75, so the views step from 1 down to 0.
        float t = 1.0F - (Float)animation.getAnimatedValue();
        this.this$0.dispatchOnLauncherTransitionStep(this.val$fromView, t);
        this.this$0.dispatchOnLauncherTransitionStep(this.val$toView, t);
    }
}

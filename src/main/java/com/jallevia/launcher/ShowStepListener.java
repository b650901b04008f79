package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Passes the animation's progress to both views of the transition.
 */
class ShowStepListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher this$0;
    final View val$fromView;
    final AppsCustomizeTabHost val$toView;

    ShowStepListener(Launcher launcher, View fromView, AppsCustomizeTabHost toView) {
        this.this$0 = launcher;
        this.val$fromView = fromView;
        this.val$toView = toView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null) {
            throw new RuntimeException("animation is null");
        }
        // The animator must produce Float values, or this cast throws.
        float t = (Float)animation.getAnimatedValue();
        this.this$0.dispatchOnLauncherTransitionStep(this.val$fromView, t);
        this.this$0.dispatchOnLauncherTransitionStep(this.val$toView, t);
    }
}

/*
 * Animation listener that, when an animation ends, reports transition end to the source and target
 * views with the last flag false; it does not change visibility.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TransitionEndListener extends AnimatorListenerAdapter {

    private Launcher launcher;
    private View fromView;
    private View toView;

    public TransitionEndListener(Launcher launcher, View fromView, View toView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        launcher.dispatchOnLauncherTransitionEnd(fromView, true, false);
        launcher.dispatchOnLauncherTransitionEnd(toView, true, false);
    }
}

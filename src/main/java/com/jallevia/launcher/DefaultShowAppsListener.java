/*
 * Brackets the default drawer opening. When the animator starts, it puts the tab host at zero
 * offset, shows it and raises it in its parent's drawing order. When the animator ends, it reports
 * the transition end for both views and hides the search bar if there is one. startTime holds the
 * start moment in milliseconds.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DefaultShowAppsListener extends AnimatorListenerAdapter {
    long startTime;
    final Launcher launcher;
    final AppsCustomizeTabHost toView;
    final View fromView;
    final boolean animated;

    DefaultShowAppsListener(Launcher launcher, AppsCustomizeTabHost toView, View fromView, boolean animated) {
        this.launcher = launcher;
        this.toView = toView;
        this.fromView = fromView;
        this.animated = animated;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, this.animated, false);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, this.animated, false);
        if (this.launcher.mSearchDropTargetBar != null) {
            this.launcher.mSearchDropTargetBar.hideSearchBar(false);
        }
        System.currentTimeMillis();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.startTime = System.currentTimeMillis();
        this.toView.setTranslationX(0.0f);
        this.toView.setTranslationY(0.0f);
        this.toView.setVisibility(View.VISIBLE);
        // bringToFront moves toView to the top of its parent's drawing order, so if it shares a
        // parent with the source view it is drawn over it.
        this.toView.bringToFront();
    }
}

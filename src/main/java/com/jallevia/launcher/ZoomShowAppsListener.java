/*
 * Brackets the zoom drawer opening. On start, the tab host is placed at zero translation, made
 * visible and raised in its parent's drawing order. On end, both views get the transition end with
 * the caller's animated flag and false as the third argument, and the search bar, if any, is
 * hidden.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener for the show-apps transition. It runs the same steps as DefaultShowAppsListener.
 */
class ZoomShowAppsListener extends AnimatorListenerAdapter {
    long startTime;
    final Launcher launcher;
    final AppsCustomizeTabHost toView;
    final View fromView;
    final boolean animated;

    ZoomShowAppsListener(Launcher launcher, AppsCustomizeTabHost toView, View fromView, boolean animated) {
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
        // Both translations are cleared before the first frame, so no offset left over from an
        // earlier slide carries into the zoom.
        this.startTime = System.currentTimeMillis();
        this.toView.setTranslationX(0.0f);
        this.toView.setTranslationY(0.0f);
        this.toView.setVisibility(View.VISIBLE);
        this.toView.bringToFront();
    }
}

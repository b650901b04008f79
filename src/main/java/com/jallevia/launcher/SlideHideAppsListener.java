/*
 * Completes the slide close of the app drawer. It hides the source view, dispatches the transition
 * end for both views, runs the completion callback, refreshes the wallpaper on NORMAL and updates
 * the page scroll. One extra step moves the source view sideways by its own width.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SlideHideAppsListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final boolean animated;
    final View toView;
    final Runnable onCompleteRunnable;
    final Workspace.State toState;

    SlideHideAppsListener(Launcher launcher, View fromView, boolean animated, View toView, Runnable onCompleteRunnable, Workspace.State toState) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.animated = animated;
        this.toView = toView;
        this.onCompleteRunnable = onCompleteRunnable;
        this.toState = toState;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.fromView.setVisibility(View.GONE);
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, this.animated, true);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, this.animated, true);
        // This runs after the end dispatch and before the callback. translationX equals the view's
        // width, so a drawer 1080 pixels wide ends 1080 pixels to the right of its layout
        // position, wholly outside its own bounds.
        this.fromView.setTranslationX(this.fromView.getWidth());
        if (this.onCompleteRunnable != null) {
            this.onCompleteRunnable.run();
        }
        if (this.toState == Workspace.State.NORMAL) {
            this.launcher.showAndUpdateWallpaperOffset();
        }
        this.launcher.mAppsCustomizeContent.updateCurrentPageScroll();
        if (this.launcher.mAppsCustomizeContent == null) {
            throw null;
        }
    }
}

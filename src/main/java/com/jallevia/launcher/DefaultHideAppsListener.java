/*
 * Completes the default close of the app drawer. It hides the source view, reports the transition
 * end for both views with the caller's animated flag, and runs the optional completion callback.
 * It then refreshes the wallpaper offset when going back to the NORMAL workspace and updates the
 * drawer content's page scroll. The steps run in that fixed order, so the callback runs after the
 * source view is already GONE.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener that ends a hide transition. Unlike SlideHideAppsListener, it leaves fromView's translation
 * unchanged.
 */
class DefaultHideAppsListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final boolean animated;
    final View toView;
    final Runnable onCompleteRunnable;
    final Workspace.State toState;

    DefaultHideAppsListener(Launcher launcher, View fromView, boolean animated, View toView, Runnable onCompleteRunnable, Workspace.State toState) {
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
        // The third argument is true, as in the other hide listeners.
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, this.animated, true);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, this.animated, true);
        if (this.onCompleteRunnable != null) {
            this.onCompleteRunnable.run();
        }
        // Only NORMAL triggers the wallpaper update.
        if (this.toState == Workspace.State.NORMAL) {
            this.launcher.showAndUpdateWallpaperOffset();
        }
        this.launcher.mAppsCustomizeContent.updateCurrentPageScroll();
        if (this.launcher.mAppsCustomizeContent == null) {
            throw null;
        }
    }
}

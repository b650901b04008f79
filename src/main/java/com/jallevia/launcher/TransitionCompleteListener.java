/*
 * Animation listener for the end of a launcher state change between two views; it finishes the
 * change and refreshes wallpaper and apps-page state.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TransitionCompleteListener extends AnimatorListenerAdapter {

    private Launcher launcher;
    private View fromView;
    private View toView;
    private Runnable onCompleteRunnable;

    public TransitionCompleteListener(Launcher launcher, View fromView, View toView, Runnable onCompleteRunnable) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
        this.onCompleteRunnable = onCompleteRunnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hides the outgoing view first, then reports the end to both views with the last flag
        // true, where the plain end listener passes false.
        fromView.setVisibility(View.GONE);
        launcher.dispatchOnLauncherTransitionEnd(fromView, true, true);
        launcher.dispatchOnLauncherTransitionEnd(toView, true, true);
        // The optional completion task runs before the wallpaper offset and the apps page scroll
        // are refreshed.
        if (onCompleteRunnable != null) {
            onCompleteRunnable.run();
        }
        launcher.showAndUpdateWallpaperOffset();

        launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }
}

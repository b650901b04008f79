package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener that ends a non-reveal hide transition.
 */
class SlideHideAppsListener extends AnimatorListenerAdapter {
    final Launcher this$0;
    final View val$fromView;
    final boolean val$animated;
    final View val$toView;
    final Runnable val$onCompleteRunnable;
    final Workspace.State val$toState;

    SlideHideAppsListener(Launcher launcher, View fromView, boolean animated, View toView, Runnable onCompleteRunnable, Workspace.State toState) {
        this.this$0 = launcher;
        this.val$fromView = fromView;
        this.val$animated = animated;
        this.val$toView = toView;
        this.val$onCompleteRunnable = onCompleteRunnable;
        this.val$toState = toState;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.val$fromView.setVisibility(View.GONE);
        this.this$0.dispatchOnLauncherTransitionEnd(this.val$fromView, this.val$animated, true);
        this.this$0.dispatchOnLauncherTransitionEnd(this.val$toView, this.val$animated, true);
        // Moves fromView one full width to the right, off screen, after it is hidden, ready for
        // the next entry.
        this.val$fromView.setTranslationX(this.val$fromView.getWidth());
        // The optional completion runs after the end callbacks.
        if (this.val$onCompleteRunnable != null) {
            this.val$onCompleteRunnable.run();
        }
        if (this.val$toState == Workspace.State.NORMAL) {
            Launcher.showWorkspaceAndWallpaper(this.this$0);
        }
        // This is called before the null check, so a null mAppsCustomizeContent throws
        // NullPointerException here. The check below never passes its test.
        this.this$0.mAppsCustomizeContent.updateCurrentPageScroll();
        if (this.this$0.mAppsCustomizeContent == null) {
            throw null;
        }
    }
}

package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener that ends a hide transition. Unlike SlideHideAppsListener, it leaves fromView's translation
 * unchanged.
 */
class DefaultHideAppsListener extends AnimatorListenerAdapter {
    final Launcher this$0;
    final View val$fromView;
    final boolean val$animated;
    final View val$toView;
    final Runnable val$onCompleteRunnable;
    final Workspace.State val$toState;

    DefaultHideAppsListener(Launcher launcher, View fromView, boolean animated, View toView, Runnable onCompleteRunnable, Workspace.State toState) {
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
        // The optional completion runs after both end callbacks.
        if (this.val$onCompleteRunnable != null) {
            this.val$onCompleteRunnable.run();
        }
        if (this.val$toState == Workspace.State.NORMAL) {
            Launcher.showWorkspaceAndWallpaper(this.this$0);
        }
        // This dereferences mAppsCustomizeContent before the null test, so a null value fails on
        // this call.
        this.this$0.mAppsCustomizeContent.updateCurrentPageScroll();
        if (this.this$0.mAppsCustomizeContent == null) {
            throw null;
        }
    }
}

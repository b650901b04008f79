package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.reveal.widget.RevealBackgroundView;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Listener that finishes hiding the apps drawer and restores its views for the next time it
 * opens.
 */
class CircleHideAppsListener extends AnimatorListenerAdapter {
    final Launcher this$0;
    final RevealBackgroundView val$revealView;
    final View val$fromView;
    final View val$toView;
    final Runnable val$onCompleteRunnable;
    final View val$page;
    final View val$mContent;
    final AppsCustomizePagedView val$content;
    final Workspace.State val$toState;

    CircleHideAppsListener(Launcher launcher, RevealBackgroundView revealView, View fromView, View toView, Runnable onCompleteRunnable, View page, View contentView, AppsCustomizePagedView content, Workspace.State toState) {
        this.this$0 = launcher;
        this.val$revealView = revealView;
        this.val$fromView = fromView;
        this.val$toView = toView;
        this.val$onCompleteRunnable = onCompleteRunnable;
        this.val$page = page;
        this.val$mContent = contentView;
        this.val$content = content;
        this.val$toState = toState;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // In circle mode the reveal view is hidden for the blur style, since the blur already
        // fills the background. Otherwise it stays opaque.
        if (Launcher.isCircle) {
            if ("Blur wallpaper".equals(SettingData.getDrawerBgColorStyle(this.this$0))){
                this.val$revealView.setVisibility(View.GONE);
                this.val$revealView.setAlpha(0f);
            }
            else{
                this.val$revealView.setVisibility(View.VISIBLE);
                this.val$revealView.setAlpha(1f);
            }

        }
        // fromView is hidden before the end callbacks so listeners see the final visibility.
        this.val$fromView.setVisibility(View.GONE);
        this.this$0.dispatchOnLauncherTransitionEnd(this.val$fromView, true, true);
        this.this$0.dispatchOnLauncherTransitionEnd(this.val$toView, true, true);
        // The completion runnable runs before the layers are reset and the pages are restored.
        if (this.val$onCompleteRunnable != null) {
            this.val$onCompleteRunnable.run();
        }

        val$revealView.setLayerType(View.LAYER_TYPE_NONE, null);

        if (this.val$page != null) {
            this.val$page.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        if (this.val$mContent != null) {
            this.val$mContent.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // Restores page backgrounds and children that the animation may have hidden, and undoes
        // any offset or fade on the page.
        this.val$content.setPageBackgroundsVisible(true);
        int count = this.val$content.getChildCount();

        for (int i = 0; i < count; ++i) {
            this.val$content.getChildAt(i).setVisibility(View.VISIBLE);
        }

        if (this.val$page != null) {
            this.val$page.setTranslationX(0.0F);
            this.val$page.setTranslationY(0.0F);
            this.val$page.setAlpha(1.0F);
        }

        // Snaps to the page being scrolled to, so the next open does not start mid-scroll.
        this.val$content.setCurrentPage(this.val$content.getNextPage());
        if (this.val$toState == Workspace.State.NORMAL) {
            // Extra work done only when returning to the NORMAL workspace.
            Launcher.showWorkspaceAndWallpaper(this.this$0);
        }

        this.this$0.mAppsCustomizeContent.updateCurrentPageScroll();
    }
}

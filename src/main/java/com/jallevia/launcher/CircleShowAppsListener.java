package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.reveal.widget.RevealBackgroundView;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Listener that finishes the show-apps transition. It ends both views' transitions, then sets
 * the drawer's background state from the user's drawer background setting.
 */
class CircleShowAppsListener extends AnimatorListenerAdapter {
    final Launcher this$0;
    final RevealBackgroundView val$revealView;
    final View val$fromView;
    final AppsCustomizeTabHost val$toView;
    final Drawable val$tabContainerBg;
    final View val$page;
    final AppsCustomizePagedView val$pagedViewContent;
    final View val$mContent;

    CircleShowAppsListener(Launcher launcher, View fromView, AppsCustomizeTabHost toView, Drawable tabContainerBg, RevealBackgroundView revealView, View page, View content, AppsCustomizePagedView pagedViewContent) {
        this.this$0 = launcher;
        this.val$fromView = fromView;
        this.val$toView = toView;
        this.val$tabContainerBg = tabContainerBg;
        this.val$revealView = revealView;
        this.val$page = page;
        this.val$mContent = content;
        this.val$pagedViewContent = pagedViewContent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.this$0.dispatchOnLauncherTransitionEnd(this.val$fromView, true, false);
        this.this$0.dispatchOnLauncherTransitionEnd(this.val$toView, true, false);
        if (this.val$tabContainerBg != null) {
            // Both arguments are string literals that differ, so this test is always false and the
            // tab background always ends fully opaque.
            if (TextUtils.equals("com.welrovan.gsl", "com.model.x.launcher")) {
                this.val$tabContainerBg.setAlpha(0);
            } else {
                this.val$tabContainerBg.setAlpha(255);
            }
        }

        // The same setting decides both the reveal view's visibility and the page backgrounds, so
        // it is read once here.
        boolean blurWallpaper = SettingData.getDrawerBgColorStyle(this.this$0).equals("Blur wallpaper");
        // The reveal view's visibility is only touched in circle mode. Otherwise it keeps whatever
        // state the animation left.
        if (Launcher.isCircle) {
            if (blurWallpaper) {
                this.val$revealView.setVisibility(View.VISIBLE);
            } else {
                this.val$revealView.setVisibility(View.INVISIBLE);
            }
        }
        // This drops the layer set for the animation so it does not keep using memory after the
        // animation ends. It runs in every mode, so revealView must not be null.
        val$revealView.setLayerType(View.LAYER_TYPE_NONE, null);

        if (this.val$page != null) {
            this.val$page.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        if (this.val$mContent != null) {
            this.val$mContent.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        if (this.val$mContent != null) {
            this.val$mContent.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // With a blurred wallpaper, page backgrounds are hidden so the blur shows through. Any
        // other style shows them.
        if (blurWallpaper) {
            this.val$pagedViewContent.setPageBackgroundsVisible(false);
        }else {
            this.val$pagedViewContent.setPageBackgroundsVisible(true);
        }
        if (this.this$0.mSearchDropTargetBar != null) {
            this.this$0.mSearchDropTargetBar.hideSearchBar(false);
        }
    }
}

/*
 * Finishes the circular-reveal opening of the app drawer. It reports the transition end for the
 * source view and the drawer tab host, sets the tab container background's alpha, and sets the
 * reveal view and the page backgrounds according to whether the drawer background style is "Blur
 * wallpaper". It then releases hardware layers and hides the search bar when the launcher has one.
 * CircleHideAppsListener turns the page backgrounds back on when the drawer closes.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.reveal.widget.RevealBackgroundView;
import com.jallevia.launcher.setting.data.SettingData;

class CircleShowAppsListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final RevealBackgroundView revealView;
    final View fromView;
    final AppsCustomizeTabHost toView;
    final Drawable tabContainerBg;
    final View page;
    final AppsCustomizePagedView pagedViewContent;
    final View mContent;

    CircleShowAppsListener(Launcher launcher, View fromView, AppsCustomizeTabHost toView, Drawable tabContainerBg, RevealBackgroundView revealView, View page, View content, AppsCustomizePagedView pagedViewContent) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
        this.tabContainerBg = tabContainerBg;
        this.revealView = revealView;
        this.page = page;
        this.mContent = content;
        this.pagedViewContent = pagedViewContent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The third argument is false in every show-side class here and true in every hide-side
        // listener.
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, false);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, false);
        // Drawable alpha runs from 0 to 255, and the background is only touched when one was
        // passed in.
        if (this.tabContainerBg != null) {
            if (TextUtils.equals("com.welrovan.gsl", "com.model.x.launcher")) {
                this.tabContainerBg.setAlpha(0);
            } else {
                this.tabContainerBg.setAlpha(255);
            }
        }

        // The style is read once and used for both the reveal view and the page backgrounds. Here
        // equals is called on the setting's value, so that value must not be null.
        boolean blurWallpaper = SettingData.getDrawerBgColorStyle(this.launcher).equals("Blur wallpaper");
        // Outside circle mode the reveal view's visibility is left unchanged, but its layer is
        // still released below.
        if (Launcher.isCircle) {
            if (blurWallpaper) {
                this.revealView.setVisibility(View.VISIBLE);
            } else {
                this.revealView.setVisibility(View.INVISIBLE);
            }
        }
        revealView.setLayerType(View.LAYER_TYPE_NONE, null);

        if (this.page != null) {
            this.page.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        if (this.mContent != null) {
            this.mContent.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        if (this.mContent != null) {
            this.mContent.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // With blur the page backgrounds are hidden, and with any other style they are shown.
        if (blurWallpaper) {
            this.pagedViewContent.setPageBackgroundsVisible(false);
        }else {
            this.pagedViewContent.setPageBackgroundsVisible(true);
        }
        if (this.launcher.mSearchDropTargetBar != null) {
            this.launcher.mSearchDropTargetBar.hideSearchBar(false);
        }
    }
}

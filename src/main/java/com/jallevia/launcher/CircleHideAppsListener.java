/*
 * Finishes the circular-reveal close of the app drawer when its animator ends. It sets the reveal
 * view from the drawer background style, hides the source view, reports the transition end for
 * both views and runs the caller's completion callback. It then releases hardware layers, returns
 * the drawer pages to a resting state and commits the page the paged content was moving toward.
 * The constructor only stores references, and all the work happens in onAnimationEnd.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.reveal.widget.RevealBackgroundView;
import com.jallevia.launcher.setting.data.SettingData;

class CircleHideAppsListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final RevealBackgroundView revealView;
    final View fromView;
    final View toView;
    final Runnable onCompleteRunnable;
    /**
     * page and mContent may be null and are checked before each use; revealView and content are
     * used without a check.
     */
    final View page;
    final View mContent;
    final AppsCustomizePagedView content;
    final Workspace.State toState;

    CircleHideAppsListener(Launcher launcher, RevealBackgroundView revealView, View fromView, View toView, Runnable onCompleteRunnable, View page, View contentView, AppsCustomizePagedView content, Workspace.State toState) {
        this.launcher = launcher;
        this.revealView = revealView;
        this.fromView = fromView;
        this.toView = toView;
        this.onCompleteRunnable = onCompleteRunnable;
        this.page = page;
        this.mContent = contentView;
        this.content = content;
        this.toState = toState;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // In circle mode the reveal view's end state depends on the style: "Blur wallpaper"
        // removes it from layout and makes it transparent, and any other style leaves it shown and
        // opaque. Outside circle mode it is left as it was.
        if (Launcher.isCircle) {
            // Calling equals on the literal makes a null style count as not blur.
            if ("Blur wallpaper".equals(SettingData.getDrawerBgColorStyle(this.launcher))){
                this.revealView.setVisibility(View.GONE);
                this.revealView.setAlpha(0f);
            }
            else{
                this.revealView.setVisibility(View.VISIBLE);
                this.revealView.setAlpha(1f);
            }

        }
        this.fromView.setVisibility(View.GONE);
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, true);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, true);
        if (this.onCompleteRunnable != null) {
            this.onCompleteRunnable.run();
        }

        // LAYER_TYPE_NONE drops the hardware layers held by these views during the animation.
        revealView.setLayerType(View.LAYER_TYPE_NONE, null);

        if (this.page != null) {
            this.page.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        if (this.mContent != null) {
            this.mContent.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // Page backgrounds are turned back on whatever style was used, and every child of content
        // is made visible again.
        this.content.setPageBackgroundsVisible(true);
        int count = this.content.getChildCount();

        for (int i = 0; i < count; ++i) {
            this.content.getChildAt(i).setVisibility(View.VISIBLE);
        }

        // The page's offsets and alpha are reset to identity, so it rests at its laid-out position
        // and is fully opaque.
        if (this.page != null) {
            this.page.setTranslationX(0.0F);
            this.page.setTranslationY(0.0F);
            this.page.setAlpha(1.0F);
        }

        // The page that content was heading toward becomes its current page.
        this.content.setCurrentPage(this.content.getNextPage());
        // Only a return to the NORMAL workspace state refreshes the wallpaper offset; any other
        // target state skips it.
        if (this.toState == Workspace.State.NORMAL) {
            this.launcher.showAndUpdateWallpaperOffset();
        }

        this.launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }
}

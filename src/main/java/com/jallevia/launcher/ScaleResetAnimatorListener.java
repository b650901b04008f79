/*
 * Puts a view back to full size when an animation attached to it is cancelled.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScaleResetAnimatorListener extends AnimatorListenerAdapter {
    final LauncherSetting launcherSetting;
    final View view;

    ScaleResetAnimatorListener(LauncherSetting preferences, View view) {
        this.launcherSetting = preferences;
        this.view = view;
    }

    /**
     * Only a cancel resets the scale. A normal end leaves the view at whatever scale the animation
     * reached.
     */
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.view.setScaleX(1.0f);
        this.view.setScaleY(1.0f);
    }
}

package com.jallevia.launcher;

import android.animation.Animator;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Animation helpers.
 */
public final class LauncherAnimUtils {
    private LauncherAnimUtils() {
    }

    /**
     * Starts {@code anim} once {@code view} has drawn its next frame (or, where nothing draws,
     * on the next animation frame).
     */
    public static void startAnimationAfterNextDraw(final Animator anim, final View view) {
        final boolean[] started = {false};
        final Runnable start = () -> {
            if (!started[0]) {
                started[0] = true;
                anim.start();
            }
        };
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                view.post(() -> view.getViewTreeObserver().removeOnDrawListener(this));
                view.post(start);
            }
        });
        view.postOnAnimation(start);
        view.invalidate();
    }
}

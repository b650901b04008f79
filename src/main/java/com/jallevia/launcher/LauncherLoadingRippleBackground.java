/*
 * Draws three white rings at the view's center that grow and fade in a repeating 1.2-second loop.
 * init must run before anything appears, because onDraw returns early while the paint is null.
 * showWaveAnimation starts a looping animator whose phase drives each redraw. stopWaveAnimation,
 * or detaching from the window, cancels that animator, and isAnimating reports whether one is
 * held.
 */
package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Expanding rings drawn in the middle of the screen while the home screen loads.
 */
public class LauncherLoadingRippleBackground extends View {
    private Paint mPaint;
    private ValueAnimator mAnimator;
    private float mPhase;

    public LauncherLoadingRippleBackground(Context context) {
        super(context);
    }

    public void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utilities.pxFromDp(2, getResources().getDisplayMetrics()));
        mPaint.setColor(Color.WHITE);
    }

    public void showWaveAnimation() {
        // Any running animator is cancelled first, so repeated calls never leave two loops
        // invalidating the view.
        stopWaveAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1200);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(a -> {
            mPhase = (Float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopWaveAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public boolean isAnimating() {
        return mAnimator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWaveAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaint == null) {
            return;
        }
        // The largest ring's radius is a third of the shorter side, so on a 900 x 1500 view the
        // rings reach 300 px.
        float max = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 3; i++) {
            // Each ring is a third of a cycle apart and fades as it grows. At phase 0.5 the rings
            // sit at 0.5, 0.83 and 0.17 of the maximum radius, with alpha about 127, 42 and 212.
            float p = (mPhase + i / 3f) % 1f;
            mPaint.setAlpha((int) (255 * (1f - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * p, mPaint);
        }
    }
}

package com.reveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Background of the circle drawer animation: a disc growing from the bottom centre with the
 * progress until it covers the view.
 */
public class RevealBackgroundView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress = 1f;

    public RevealBackgroundView(Context context) {
        super(context);
        mPaint.setColor(Color.argb(230, 20, 20, 20));
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** 0 = nothing shown, 1 = the whole view covered. */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float max = (float) Math.hypot(w / 2f, h);
        canvas.drawCircle(w / 2f, h, max * mProgress, mPaint);
    }
}

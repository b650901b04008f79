package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * First-run guide of the control center settings: dims the screen and rings the anchor view with
 * a pointer to it. The caller removes it on tap.
 */
public class CenterSettingGuide extends FrameLayout {
    /** The view the guide points at; nothing is pointed at while null. */
    public android.view.View anchorView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mLoc = new int[2];

    public CenterSettingGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0x99000000);
        if (anchorView == null || !anchorView.isAttachedToWindow()) return;
        anchorView.getLocationInWindow(mLoc);
        int ax = mLoc[0], ay = mLoc[1];
        getLocationInWindow(mLoc);
        float cx = ax - mLoc[0] + anchorView.getWidth() / 2f;
        float cy = ay - mLoc[1] + anchorView.getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        float r = Math.max(anchorView.getWidth(), anchorView.getHeight()) / 2f + 6 * density;
        mPaint.setStrokeWidth(3 * density);
        canvas.drawCircle(cx, cy, r, mPaint);
        // Pointer from below the ring towards the anchor.
        float tip = cy + r + 4 * density, len = 48 * density, head = 10 * density;
        canvas.drawLine(cx, tip + len, cx, tip, mPaint);
        canvas.drawLine(cx - head, tip + head, cx, tip, mPaint);
        canvas.drawLine(cx + head, tip + head, cx, tip, mPaint);
    }
}

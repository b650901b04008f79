package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Root view of the home screen: holds the workspace, bars, drawer and overlays, and hands the window
 * insets to its Insettable children.
 */
public class DragLayer extends FrameLayout {
    private Rect mInsets;

    public DragLayer(Context context) {
        super(context);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        mInsets = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        for (int i = 0; i < getChildCount(); i++) {
            dispatchInsets(getChildAt(i));
        }
        return insets;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        dispatchInsets(child);
    }

    private void dispatchInsets(View child) {
        if (mInsets != null && child instanceof Insettable) {
            ((Insettable) child).setInsets(mInsets);
        }
    }

    /** Window insets, or null before the first layout. */
    public Rect getInsets() {
        return mInsets;
    }
}

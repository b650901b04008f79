/*
 * A ScrollView that, after the framework has handled a scroll change, forwards the new and old
 * positions to at most one registered listener.
 */
package com.jallevia.launcher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll view that reports every scroll change to one listener.
 */
public class ObservableNestedScrollView extends ScrollView {

    /** Receives the new and old scroll positions. */
    public interface ScrollViewListener {
        void onScrollChanged(ObservableNestedScrollView view, int x, int y, int oldX, int oldY);
    }

    /**
     * Null until set. Setting it again replaces the previous listener, and setting null stops the
     * callbacks.
     */
    private ScrollViewListener scrollViewListener;

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Super runs first so the view's own scroll handling is done before the listener sees the
        // new position.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}

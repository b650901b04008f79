package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** Seek bar whose reachable progress can be capped below its max. */
public class IconScaleSeekBar extends SeekBar {
    private int mAvailable = Integer.MAX_VALUE;

    public IconScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Progress above this value cannot be reached; the current progress is pulled back to it. */
    public void setProgressAvailable(int available) {
        mAvailable = available;
        if (getProgress() > available) {
            setProgress(available);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(Math.min(progress, mAvailable));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (getProgress() > mAvailable) {
            setProgress(mAvailable);
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        if (getProgress() > mAvailable) {
            setProgress(mAvailable);
        }
        return handled;
    }
}

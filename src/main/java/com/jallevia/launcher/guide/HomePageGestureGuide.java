/*
 * Builds a translucent black panel with centred white guide text and one button. The panel never
 * removes itself: the button only calls close(), which passes the event to the listener set
 * through setOnCloseListener, so the owner has to take the view away there. With no listener,
 * close() does nothing.
 */
package com.jallevia.launcher.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * First-run card at the bottom of the home screen explaining its gestures; its button closes it.
 */
public class HomePageGestureGuide extends LinearLayout {
    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener mListener;

    public HomePageGestureGuide(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Alpha 0xCC is 204 of 255, about 80% opaque black.
        setBackgroundColor(0xCC000000);
        // Clickable, so taps on the card are consumed instead of reaching the home screen below.
        setClickable(true);
        TextView text = new TextView(context);
        text.setText(R.string.home_gesture_guide);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        addView(text);
        Button ok = new Button(context);
        ok.setText(R.string.got_it);
        ok.setOnClickListener(v -> close());
        addView(ok);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mListener = listener;
    }

    public void close() {
        if (mListener != null) {
            mListener.onClose();
        }
    }
}

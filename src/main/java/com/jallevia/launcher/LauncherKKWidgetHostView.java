package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Host frame for the launcher's built-in workspace widgets (for example ClockView); the widget
 * inflates its own content into it.
 */
public class LauncherKKWidgetHostView extends FrameLayout {

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops any per-second updates; widgets that tick override this. */
    public void stopTicking() {
    }
}

package com.jallevia.launcher;

import android.graphics.Rect;

/**
 * A view that takes the window insets handed down by the DragLayer.
 */
public interface Insettable {
    void setInsets(Rect insets);
}

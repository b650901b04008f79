package com.jallevia.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A one-cell widget that sits in the workspace grid like an app icon, so the overview's tidy-up moves
 * it along with the icons.
 */
public class ShortcutStyleWidgetView extends FrameLayout {

    public ShortcutStyleWidgetView(Context context) {
        super(context);
    }
}

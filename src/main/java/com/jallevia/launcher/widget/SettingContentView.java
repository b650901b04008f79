package com.jallevia.launcher.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Frame that takes the place of a settings dialog's content view (KitKat translucent status bar). */
public class SettingContentView extends FrameLayout {

    public SettingContentView(Context context) {
        super(context);
    }
}

package com.liblauncher.util;

import android.view.View;
import android.view.ViewGroup;

/** Helpers for widget views. */
public class WidgetViewUtils {

    /** Redraws view and everything in it and asks for a new layout pass. */
    public static void refresh(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refresh(group.getChildAt(i));
            }
        }
        view.invalidate();
        view.requestLayout();
    }
}

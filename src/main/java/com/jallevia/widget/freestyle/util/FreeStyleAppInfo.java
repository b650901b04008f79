package com.jallevia.widget.freestyle.util;

import android.content.ComponentName;

/**
 * One app of a free-style widget: its place in the shape and the activity it starts.
 */
public class FreeStyleAppInfo {
    public final int index;
    public final ComponentName component;

    public FreeStyleAppInfo(int index, ComponentName component) {
        this.index = index;
        this.component = component;
    }
}

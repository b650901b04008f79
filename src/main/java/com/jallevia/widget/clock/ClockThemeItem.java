/*
 * Data for one theme row: its key, layout id, selection flag, optional cached preview view, and
 * whether the layout comes from the plugin.
 */
package com.jallevia.widget.clock;

import android.view.View;

public class ClockThemeItem {
    String key;
    int layoutId;
    boolean selected;
    View view;
    boolean pluginSource;

    public ClockThemeItem(int layoutId, String key, boolean selected, boolean pluginSource) {
        this.layoutId = layoutId;
        this.key = key;
        this.selected = selected;
        this.pluginSource = pluginSource;
    }
}

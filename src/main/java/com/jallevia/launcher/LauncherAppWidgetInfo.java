package com.jallevia.launcher;

import android.view.View;

/**
 * A widget placed on the workspace: its widget id and, once bound, its view.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    public int appWidgetId;
    public View hostView;

    public LauncherAppWidgetInfo(int appWidgetId) {
        this.appWidgetId = appWidgetId;
        this.itemType = ITEM_TYPE_APPWIDGET;
    }
}

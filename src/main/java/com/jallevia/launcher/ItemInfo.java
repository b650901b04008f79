package com.jallevia.launcher;

import android.content.Intent;

/**
 * One item of the home screen (icon, folder or widget) and its place: container, page and cell.
 * Rows of the favorites table are read into these.
 */
public class ItemInfo {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_APPWIDGET = 4;
    /** Container of items that sit straight on a workspace page. */
    public static final long CONTAINER_DESKTOP = -100;
    /** Container of folders made in the drawer. */
    public static final long CONTAINER_DRAWER = -101;

    public long id = -1;
    public long container = CONTAINER_DESKTOP;
    public long screenId = -1;
    public int cellX = -1, cellY = -1, spanX = 1, spanY = 1;
    public int itemType;
    public CharSequence title;
    /** Set when the item moved and its row must be saved. */
    public boolean requiresDbUpdate;
    /** Unread/missed count shown on the icon; 0 hides the badge. */
    public int badgeCount;

    public Intent getIntent() {
        return null;
    }
}

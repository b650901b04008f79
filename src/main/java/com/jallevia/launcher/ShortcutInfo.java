package com.jallevia.launcher;

import android.content.Intent;

/**
 * An app icon placed on the workspace or in a folder; its intent names the component.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;

    public ShortcutInfo() {
        itemType = ITEM_TYPE_APPLICATION;
    }

    public ShortcutInfo(AppInfo app) {
        this();
        title = app.title;
        intent = new Intent(app.intent);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}

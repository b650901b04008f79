/*
 * Pairs a drawer app's component with a launch intent that is built once in the constructor and
 * returned unchanged by each getIntent call.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Intent;

/**
 * A launchable activity as listed in the drawer.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;

    public AppInfo(ComponentName componentName, CharSequence title) {
        this.componentName = componentName;
        this.title = title;
        this.itemType = ITEM_TYPE_APPLICATION;
        this.intent = makeLaunchIntent(componentName);
    }

    /**
     * NEW_TASK together with RESET_TASK_IF_NEEDED starts the app in its own task, or brings its
     * existing task forward.
     */
    static Intent makeLaunchIntent(ComponentName cn) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}

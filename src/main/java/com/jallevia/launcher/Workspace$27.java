package com.jallevia.launcher;

import android.content.ComponentName;
import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * Badge pass 1 over the workspace (folders included): sets the count on every item of the flagged
 * package and collects those items.
 */
class Workspace$27 implements PagedView.ItemOperator {
    final Workspace this$0;
    final PackageKey key;
    final String flagName;
    final int missCount;
    final HashSet set;

    Workspace$27(Workspace workspace, PackageKey key, String flagName, int missCount, HashSet set) {
        this.this$0 = workspace;
        this.key = key;
        this.flagName = flagName;
        this.missCount = missCount;
        this.set = set;
    }

    @Override
    public boolean evaluate(ItemInfo info, View view, View parent) {
        markItem(info, view, flagName, missCount, set);
        return false;
    }

    /** Sets the badge when the item belongs to package {@code pkg}. */
    @SuppressWarnings("unchecked")
    static void markItem(ItemInfo info, View view, String pkg, int count, HashSet set) {
        ComponentName cn = info instanceof AppInfo ? ((AppInfo) info).componentName
                : info.getIntent() != null ? info.getIntent().getComponent() : null;
        if (cn != null && cn.getPackageName().equals(pkg)) {
            info.badgeCount = count;
            set.add(info);
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /** Pass 2: a folder holding a marked item recounts its badge. */
    static void markFolder(View view, HashSet set) {
        if (view instanceof FolderIcon) {
            for (ShortcutInfo s : ((FolderIcon) view).getFolderInfo().contents) {
                if (set.contains(s)) {
                    ((FolderIcon) view).updateBadge();
                    return;
                }
            }
        }
    }
}

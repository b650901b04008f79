package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * Badge pass 2 over the drawer, as Workspace$28.
 */
class AppsCustomizePagedView$9 implements PagedView.ItemOperator {
    final AppsCustomizePagedView this$0;
    final HashSet set;
    final PackageKey key;
    final String flagName;
    final int missCount;

    AppsCustomizePagedView$9(AppsCustomizePagedView content, HashSet set, PackageKey key, String flagName, int missCount) {
        this.this$0 = content;
        this.set = set;
        this.key = key;
        this.flagName = flagName;
        this.missCount = missCount;
    }

    @Override
    public boolean evaluate(ItemInfo info, View view, View parent) {
        Workspace$27.markFolder(view, set);
        return false;
    }
}

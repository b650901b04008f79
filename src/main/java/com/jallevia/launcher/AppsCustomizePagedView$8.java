package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * Badge pass 1 over the drawer (folders included), as Workspace$27.
 */
class AppsCustomizePagedView$8 implements PagedView.ItemOperator {
    final AppsCustomizePagedView this$0;
    final PackageKey key;
    final String flagName;
    final int missCount;
    final HashSet set;

    AppsCustomizePagedView$8(AppsCustomizePagedView content, PackageKey key, String flagName, int missCount, HashSet set) {
        this.this$0 = content;
        this.key = key;
        this.flagName = flagName;
        this.missCount = missCount;
        this.set = set;
    }

    @Override
    public boolean evaluate(ItemInfo info, View view, View parent) {
        Workspace$27.markItem(info, view, flagName, missCount, set);
        return false;
    }
}

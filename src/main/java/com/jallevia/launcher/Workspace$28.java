package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * Badge pass 2 over the workspace: folders holding an item marked by pass 1 show the new sum.
 */
class Workspace$28 implements PagedView.ItemOperator {
    final Workspace this$0;
    final HashSet set;
    final PackageKey key;
    final String flagName;
    final int missCount;

    Workspace$28(Workspace workspace, HashSet set, PackageKey key, String flagName, int missCount) {
        this.this$0 = workspace;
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

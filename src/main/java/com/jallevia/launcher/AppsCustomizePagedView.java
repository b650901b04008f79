/*
 * Lays out the drawer grid by clearing all pages and collecting items, folders first, then each
 * app not already inside a folder. The items are cut into CellLayout pages sized from the device
 * profile's drawer columns and rows. The backdrop flag lives in a field, so pages made by a
 * rebuild get the same backdrop again. The two nested operators pass each visited drawer view to
 * the static marker helpers of Workspace.BadgeItemMarker.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The drawer's pages: all apps (and drawer folders first) in the drawer grid, in label order.
 */
public class AppsCustomizePagedView extends PagedView {
    private final Launcher mLauncher;
    /**
     * Keeps the full list that was passed in, including the apps hidden inside folders.
     */
    final ArrayList<AppInfo> mApps = new ArrayList<>();
    /**
     * Remembered so that setApps can reapply the backdrop to freshly built pages.
     */
    private boolean mPageBackgroundsVisible = true;

    public AppsCustomizePagedView(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
    }

    /** Rebuilds the pages from the apps and the drawer folders; apps inside a folder are not repeated. */
    public void setApps(List<AppInfo> apps, List<FolderIcon.FolderInfo> folders) {
        mApps.clear();
        mApps.addAll(apps);
        removeAllViews();
        DeviceProfile grid = mLauncher.getDeviceProfile();
        int cols = grid.drawerColumns(), rows = grid.drawerRows();
        // Components of every shortcut in the drawer folders; any app found here is skipped below.
        HashSet<ComponentName> inFolders = new HashSet<>();
        // Folders come first, so they take the first cells of the first page.
        ArrayList<ItemInfo> items = new ArrayList<>(folders);
        for (FolderIcon.FolderInfo f : folders) {
            for (ShortcutInfo s : f.contents) {
                // Each folder shortcut must have a non-null intent here.
                inFolders.add(s.intent.getComponent());
            }
        }
        for (AppInfo a : apps) {
            if (!inFolders.contains(a.componentName)) {
                items.add(a);
            }
        }
        CellLayout page = null;
        for (int i = 0; i < items.size(); i++) {
            // A new page opens whenever i reaches a multiple of the page capacity, e.g. with 4
            // columns and 5 rows, items 0, 20 and 40 each start a page.
            if (i % (cols * rows) == 0) {
                page = new CellLayout(getContext(), cols, rows);
                addView(page);
            }
            // pos is the index within the page, e.g. pos 9 with 4 columns lands in column 1, row
            // 2.
            int pos = i % (cols * rows);
            ItemInfo item = items.get(i);
            BubbleTextView v;
            if (item instanceof FolderIcon.FolderInfo) {
                FolderIcon fi = new FolderIcon(getContext());
                fi.applyFromFolderInfo((FolderIcon.FolderInfo) item, mLauncher.mIconCache, 2);
                v = fi;
            } else {
                v = new BubbleTextView(getContext());
                v.applyFromAppInfo((AppInfo) item, mLauncher.mIconCache);
            }
            v.setTextColor(mLauncher.drawerTextColor());
            // The launcher receives the click of every icon on these pages.
            v.setOnClickListener(mLauncher);
            page.addViewToCellLayout(v, pos % cols, pos / cols, 1, 1);
        }
        // With no items at all, one empty page is still added, so there is always a page to show.
        if (getChildCount() == 0) {
            addView(new CellLayout(getContext(), cols, rows));
        }
        setPageBackgroundsVisible(mPageBackgroundsVisible);
        // Clamps the old index when the rebuild yields fewer pages, e.g. index 3 becomes 1 when
        // only 2 pages remain.
        setCurrentPage(Math.min(mCurrentPage, getChildCount() - 1));
    }

    /** Shows or hides the translucent backdrop of each page. */
    public void setPageBackgroundsVisible(boolean visible) {
        mPageBackgroundsVisible = visible;
        for (int i = 0; i < getChildCount(); i++) {
            // Each call creates a fresh black drawable at low alpha for every page.
            getChildAt(i).setBackground(visible ? new ColorDrawable(0x22000000) : null);
        }
    }

    public boolean isPageBackgroundsVisible() {
        return mPageBackgroundsVisible;
    }

    /**
     * Badge pass 1 over the drawer (folders included), as Workspace.BadgeItemMarker.
     */
    static class BadgeItemMarker implements PagedView.ItemOperator {
        final AppsCustomizePagedView content;
        final PackageKey key;
        final String flagName;
        final int missCount;
        final HashSet set;

        BadgeItemMarker(AppsCustomizePagedView content, PackageKey key, String flagName, int missCount, HashSet set) {
            this.content = content;
            this.key = key;
            this.flagName = flagName;
            this.missCount = missCount;
            this.set = set;
        }

        @Override
        public boolean evaluate(ItemInfo info, View view, View parent) {
            // Hands the item, its view, the flag name, the miss count and the shared set to the
            // same static marker the workspace uses.
            Workspace.BadgeItemMarker.markItem(info, view, flagName, missCount, set);
            return false;
        }
    }

    /**
     * Badge pass 2 over the drawer, as Workspace.BadgeFolderMarker.
     */
    static class BadgeFolderMarker implements PagedView.ItemOperator {
        final AppsCustomizePagedView content;
        final HashSet set;
        final PackageKey key;
        final String flagName;
        final int missCount;

        BadgeFolderMarker(AppsCustomizePagedView content, HashSet set, PackageKey key, String flagName, int missCount) {
            this.content = content;
            this.set = set;
            this.key = key;
            this.flagName = flagName;
            this.missCount = missCount;
        }

        @Override
        public boolean evaluate(ItemInfo info, View view, View parent) {
            // Only the view and the set filled during pass 1 reach markFolder.
            Workspace.BadgeItemMarker.markFolder(view, set);
            return false;
        }
    }
}

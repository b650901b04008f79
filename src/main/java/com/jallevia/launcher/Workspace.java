package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The home screen pages: CellLayouts holding the icons, folders and widgets of the desktop, after
 * the custom-content page (the sidebar) when there is one. Screen n (an item's screenId) is child
 * n + numCustomPages(); mCurrentPage counts children.
 */
public class Workspace extends PagedView implements Launcher.LauncherTransitionable {
    public enum State { NORMAL, SPRING_LOADED, SMALL, OVERVIEW }

    /** Swipe gestures on the desktop are on. */
    public static boolean mSwipeGestureOn;

    public final Launcher mLauncher;
    State mState = State.NORMAL;
    private int mMarginH, mMarginV;
    private boolean mCustomContentShown;

    public Workspace(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
    }

    /** Puts the custom-content page before page 0; the current page stays the same CellLayout. */
    void addCustomContentPage(View page) {
        addView(page, 0);
        mCurrentPage++;
    }

    int numCustomPages() {
        return mLauncher.mCustomContent != null ? 1 : 0;
    }

    /** The number of CellLayout pages. */
    public int getPageCount() {
        return getChildCount() - numCustomPages();
    }

    /** The CellLayout of screen {@code index}. */
    @Override
    public CellLayout getPage(int index) {
        return super.getPage(index + numCustomPages());
    }

    /** The screen shown, or screen 0 while the custom page shows. */
    int getCurrentScreen() {
        return Math.max(0, mCurrentPage - numCustomPages());
    }

    boolean isCustomContentCurrent() {
        return numCustomPages() > 0 && getNextPage() == 0;
    }

    /** In overview mode the custom page is not reachable. */
    @Override
    public void snapToPage(int page) {
        super.snapToPage(mState == State.OVERVIEW ? Math.max(page, numCustomPages()) : page);
    }

    /** Appends an empty page in the current grid. */
    public CellLayout addPage() {
        DeviceProfile grid = mLauncher.getDeviceProfile();
        CellLayout page = new CellLayout(getContext(), grid.numColumns, grid.numRows);
        page.setOnLongClickListener(mLauncher);
        addView(page);
        padPage(page);
        return page;
    }

    /** Extra page padding from the desktop margin settings. */
    void setPageMargins(int h, int v) {
        mMarginH = h;
        mMarginV = v;
        for (int i = 0; i < getPageCount(); i++) {
            padPage(getPage(i));
        }
    }

    private void padPage(View page) {
        int pad = Utilities.pxFromDp(8, getResources().getDisplayMetrics());
        page.setPadding(pad + mMarginH, pad + mMarginV, pad + mMarginH, pad + mMarginV);
    }

    /** The page of the given index, adding pages up to it. */
    CellLayout getOrAddPage(int index) {
        while (getPageCount() <= index) {
            addPage();
        }
        return getPage(index);
    }

    /** Saves the place of every item on the page flagged {@code requiresDbUpdate}. */
    public void updateItemLocationsInDatabase(CellLayout page) {
        long screen = indexOfChild(page) - numCustomPages();
        ShortcutAndWidgetContainer c = page.getShortcutsAndWidgets();
        for (int i = 0; i < c.getChildCount(); i++) {
            View v = c.getChildAt(i);
            if (v.getTag() instanceof ItemInfo && ((ItemInfo) v.getTag()).requiresDbUpdate) {
                ItemInfo info = (ItemInfo) v.getTag();
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                info.cellX = lp.cellX;
                info.cellY = lp.cellY;
                info.screenId = screen;
                info.container = ItemInfo.CONTAINER_DESKTOP;
                LauncherModel.updateItemInDatabase(mLauncher, info);
            }
        }
    }

    /** Moves the items of every page up and left to the first free cells in reading order. */
    public void tidyByShakeLeftUp() {
        for (int p = 0; p < getPageCount(); p++) {
            CellLayout page = getPage(p);
            ArrayList<View> children = page.getAllChildInReadingOrder();
            page.mOccupied = new boolean[page.mCountX][page.mCountY];
            int delay = 0;
            int[] cell = new int[2];
            for (View child : children) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                if (!page.findCellForSpan(cell, lp.cellHSpan, lp.cellVSpan)) {
                    page.markCellsAsOccupiedForView(child, page.mOccupied);
                    continue;
                }
                if (cell[0] != lp.cellX || cell[1] != lp.cellY) {
                    page.animateChildToPosition(child, cell[0], cell[1], 150, delay, true, false);
                    delay += 30;
                    if (child.getTag() instanceof ItemInfo) {
                        ((ItemInfo) child.getTag()).requiresDbUpdate = true;
                    }
                }
                page.markCellsAsOccupiedForView(child, page.mOccupied);
            }
            updateItemLocationsInDatabase(page);
        }
    }

    /**
     * Makes a folder of the icons picked in add/edit mode: it takes the cell of the first picked
     * icon, and the icons move into it.
     */
    public FolderIcon createFolderWithDragviews() {
        DragController dc = mLauncher.mDragController;
        ArrayList<View> views = dc.getDragViews();
        if (views.size() < 2) {
            return null;
        }
        View first = views.get(0);
        CellLayout page = (CellLayout) first.getParent().getParent();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) first.getLayoutParams();
        FolderIcon.FolderInfo folder = new FolderIcon.FolderInfo();
        folder.title = getContext().getString(com.model.x.launcher.R.string.folder_name);
        folder.screenId = indexOfChild(page) - numCustomPages();
        folder.cellX = lp.cellX;
        folder.cellY = lp.cellY;
        LauncherModel.addItemToDatabase(mLauncher, folder);
        for (View v : views) {
            ShortcutInfo s = (ShortcutInfo) v.getTag();
            ((CellLayout) v.getParent().getParent()).removeItemView(v);
            s.container = folder.id;
            s.screenId = 0;
            s.cellX = folder.contents.size();
            s.cellY = 0;
            folder.contents.add(s);
            LauncherModel.updateItemInDatabase(mLauncher, s);
        }
        dc.clearDragViews();
        return mLauncher.addFolderToPage(page, folder);
    }

    @Override
    public void onLauncherTransitionStart(boolean animated, boolean toWorkspace) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onLauncherTransitionStep(float t) {
        setAlpha(1f - t);
    }

    @Override
    public void onLauncherTransitionEnd(boolean animated, boolean toWorkspace) {
        setAlpha(toWorkspace ? 1f : 0f);
        setVisibility(toWorkspace ? VISIBLE : INVISIBLE);
    }

    /** The custom page coming on screen refreshes its widgets. */
    @Override
    protected void onPageChanged() {
        boolean shown = isCustomContentCurrent();
        if (shown && !mCustomContentShown) {
            mLauncher.mCustomContent.refreshWidgets();
        }
        mCustomContentShown = shown;
        updateWallpaperOffset();
    }

    /** While the custom page slides in, its content follows a fifth of the way behind. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (numCustomPages() > 0) {
            mLauncher.mCustomContent.translateContent(-Math.max(0, Math.min(l, getWidth())) * 0.2f);
        }
    }

    /** Moves the wallpaper with the current page. */
    void updateWallpaperOffset() {
        if (getWindowToken() == null) {
            return;
        }
        float x = getChildCount() > 1 ? (float) getNextPage() / (getChildCount() - 1) : 0.5f;
        try {
            WallpaperManager wm = WallpaperManager.getInstance(getContext());
            wm.setWallpaperOffsetSteps(getChildCount() > 1 ? 1f / (getChildCount() - 1) : 1f, 1f);
            wm.setWallpaperOffsets(getWindowToken(), x, 0f);
        } catch (RuntimeException | LinkageError e) {
            // No wallpaper service on this host: nothing to move.
        }
    }

    /** Shrinks the pages for overview mode, or restores them. */
    void setOverview(boolean overview) {
        mState = overview ? State.OVERVIEW : State.NORMAL;
        float s = overview ? 0.8f : 1f;
        ValueAnimator va = ValueAnimator.ofFloat(getScaleX(), s).setDuration(200);
        va.addUpdateListener(a -> {
            setScaleX((Float) a.getAnimatedValue());
            setScaleY((Float) a.getAnimatedValue());
        });
        va.start();
    }

    /**
     * Badge pass 1 over the workspace (folders included): sets the count on every item of the flagged
     * package and collects those items.
     */
    static class BadgeItemMarker implements PagedView.ItemOperator {
        final Workspace workspace;
        final PackageKey key;
        final String flagName;
        final int missCount;
        final HashSet set;

        BadgeItemMarker(Workspace workspace, PackageKey key, String flagName, int missCount, HashSet set) {
            this.workspace = workspace;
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

    /**
     * Badge pass 2 over the workspace: folders holding an item marked by pass 1 show the new sum.
     */
    static class BadgeFolderMarker implements PagedView.ItemOperator {
        final Workspace workspace;
        final HashSet set;
        final PackageKey key;
        final String flagName;
        final int missCount;

        BadgeFolderMarker(Workspace workspace, HashSet set, PackageKey key, String flagName, int missCount) {
            this.workspace = workspace;
            this.set = set;
            this.key = key;
            this.flagName = flagName;
            this.missCount = missCount;
        }

        @Override
        public boolean evaluate(ItemInfo info, View view, View parent) {
            BadgeItemMarker.markFolder(view, set);
            return false;
        }
    }
}

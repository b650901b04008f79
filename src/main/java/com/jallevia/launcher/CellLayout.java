/*
 * Keeps one page's item views in a single container, plus a boolean grid of taken cells that add,
 * remove and move update in step. Placement goes through isRegionVacant, so a view is added only
 * where its whole span lies inside the grid and is free. findCellForSpan scans rows from the top
 * for the first such spot. Measuring divides the padded size evenly into cells and hands the cell
 * size to the container. animateChildToPosition also uses that size to turn a cell move into a
 * pixel offset.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One page of the grid: a ShortcutAndWidgetContainer (child 0) and the occupancy map of its
 * {@code mCountX} x {@code mCountY} cells.
 */
public class CellLayout extends ViewGroup {
    /** Cell place and span of a child of the container. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX, cellY;
        public int cellHSpan = 1, cellVSpan = 1;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            // A span of 0 or less is raised to 1, so every child takes at least one cell.
            this.cellHSpan = Math.max(1, cellHSpan);
            this.cellVSpan = Math.max(1, cellVSpan);
        }
    }

    public int mCountX, mCountY;
    /** Occupied cells, indexed [x][y]. */
    public boolean[][] mOccupied;
    /**
     * Every item view goes into this container, never directly into the CellLayout.
     */
    private final ShortcutAndWidgetContainer mContainer;

    public CellLayout(Context context, int countX, int countY) {
        super(context);
        mContainer = new ShortcutAndWidgetContainer(context);
        addView(mContainer);
        // Must follow the container's creation, since setGridSize walks the container's children.
        setGridSize(countX, countY);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mContainer;
    }

    /** Changes the grid; the occupancy is rebuilt from the children that still fit. */
    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        // A new array drops all marks; markCells clips spans to the new bounds, e.g. a 2x1 item at
        // x = 3 in a 4-wide grid marks only column 3.
        mOccupied = new boolean[x][y];
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            markCellsAsOccupiedForView(mContainer.getChildAt(i), mOccupied);
        }
        requestLayout();
    }

    /** True when the span lies inside the grid. */
    boolean fits(int x, int y, int spanX, int spanY) {
        // E.g. in a 4x5 grid, a 2x1 span at x = 3 fails because 3 + 2 > 4.
        return x >= 0 && y >= 0 && x + spanX <= mCountX && y + spanY <= mCountY;
    }

    boolean isRegionVacant(int x, int y, int spanX, int spanY) {
        // Checking bounds first keeps the loop from indexing outside mOccupied.
        if (!fits(x, y, spanX, spanY)) {
            return false;
        }
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (mOccupied[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Adds the view on its cells; false when they are outside the grid or taken. */
    public boolean addViewToCellLayout(View child, int cellX, int cellY, int spanX, int spanY) {
        if (!isRegionVacant(cellX, cellY, spanX, spanY)) {
            return false;
        }
        // The view is added before marking, because markCells skips any view whose parent is not
        // the container.
        mContainer.addView(child, new LayoutParams(cellX, cellY, spanX, spanY));
        markCellsAsOccupiedForView(child, mOccupied);
        return true;
    }

    public void removeItemView(View child) {
        // Unmarking must come before removal; once the view is removed, the parent check would
        // skip it and leave its cells taken.
        markCellsAsUnoccupiedForView(child, mOccupied);
        mContainer.removeView(child);
    }

    /** Finds the first free span in reading order; writes it into {@code cellXY} when given. */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Rows run in the outer loop and columns in the inner one, so the top-left free spot wins,
        // e.g. a 2x2 span in a 4x4 grid with (0,0) taken is tried at (1,0) next.
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** The container's children sorted by row, then column. */
    public ArrayList<View> getAllChildInReadingOrder() {
        ArrayList<View> list = new ArrayList<>();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            list.add(mContainer.getChildAt(i));
        }
        Collections.sort(list, (a, b) -> {
            LayoutParams la = (LayoutParams) a.getLayoutParams(), lb = (LayoutParams) b.getLayoutParams();
            // Sorting by subtraction is fine here, because cell indices are small grid numbers.
            return la.cellY != lb.cellY ? la.cellY - lb.cellY : la.cellX - lb.cellX;
        });
        return list;
    }

    public void markCellsAsOccupiedForView(View view, boolean[][] occupied) {
        markCells(view, occupied, true);
    }

    public void markCellsAsUnoccupiedForView(View view, boolean[][] occupied) {
        markCells(view, occupied, false);
    }

    private void markCells(View view, boolean[][] occupied, boolean value) {
        // Views outside the container are ignored, so only this page's items change its cells.
        if (view == null || view.getParent() != mContainer) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // The loop stops at the right and bottom edges, and the check below skips negative
        // coordinates.
        for (int i = lp.cellX; i < lp.cellX + lp.cellHSpan && i < mCountX; i++) {
            for (int j = lp.cellY; j < lp.cellY + lp.cellVSpan && j < mCountY; j++) {
                if (i >= 0 && j >= 0) {
                    occupied[i][j] = value;
                }
            }
        }
    }

    /**
     * Moves a child to cell (x, y). The cells and {@code lp.cellX/Y} (and, when permanent, the item's
     * cellX/Y) change now; the view then glides from its old place over {@code duration} ms.
     */
    public boolean animateChildToPosition(View child, int cellX, int cellY, int duration, int delay,
                                          boolean permanent, boolean adjustOccupied) {
        if (child.getParent() != mContainer) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // The old span is cleared before the layout params change, so the right cells are freed;
        // the new span is marked afterwards.
        if (adjustOccupied) {
            markCellsAsUnoccupiedForView(child, mOccupied);
        }
        // The old position minus the new one in pixels, e.g. moving from column 1 to column 3 with
        // 100 px cells gives -200.
        int dx = (lp.cellX - cellX) * mContainer.mCellWidth;
        int dy = (lp.cellY - cellY) * mContainer.mCellHeight;
        lp.cellX = cellX;
        lp.cellY = cellY;
        if (adjustOccupied) {
            markCellsAsOccupiedForView(child, mOccupied);
        }
        // Without permanent, only the view's layout params move and the item keeps its old cell.
        if (permanent && child.getTag() instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) child.getTag();
            info.cellX = cellX;
            info.cellY = cellY;
        }
        // Layout puts the view at its new cell, and this offset first shows it at the old place
        // before the animation slides it back to 0.
        child.setTranslationX(dx);
        child.setTranslationY(dy);
        child.animate().translationX(0).translationY(0).setDuration(duration).setStartDelay(delay).start();
        mContainer.requestLayout();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division, e.g. 1080 px over 5 columns gives 216 each; a zero count yields 0
        // instead of dividing by zero.
        mContainer.mCellWidth = mCountX > 0 ? (w - getPaddingLeft() - getPaddingRight()) / mCountX : 0;
        mContainer.mCellHeight = mCountY > 0 ? (h - getPaddingTop() - getPaddingBottom()) / mCountY : 0;
        mContainer.measure(MeasureSpec.makeMeasureSpec(w - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container fills the padded area, so cell positions are measured from the padding
        // edge.
        mContainer.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }
}

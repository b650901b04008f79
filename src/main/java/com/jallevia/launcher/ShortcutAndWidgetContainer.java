/*
 * Sizes and places children on a fixed cell grid: each child is measured to exactly its span times
 * the cell size and laid out at its cell's origin. mCellWidth and mCellHeight start at zero until
 * the owner sets them, and zero measures every child to zero size. Children without cell params
 * get a 1x1 cell at 0,0.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Child 0 of a CellLayout: holds the icons, folders and widgets and places each on its cells.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    int mCellWidth, mCellHeight;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Spans scale the cell size, so a cell width of 100 with cellHSpan 2 gives an exact
            // width of 200.
            child.measure(MeasureSpec.makeMeasureSpec(mCellWidth * lp.cellHSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mCellHeight * lp.cellVSpan, MeasureSpec.EXACTLY));
        }
        // The container takes the full size offered by its parent, whatever the measure mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Position is cell index times cell size, with no gaps or padding; cellX 3 with a cell
            // width of 100 starts at x = 300.
            int x = lp.cellX * mCellWidth, y = lp.cellY * mCellHeight;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The params passed in are discarded, not converted, so any size or position on them is
        // lost.
        return new CellLayout.LayoutParams(0, 0, 1, 1);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayout.LayoutParams(0, 0, 1, 1);
    }
}

/*
 * Lays out its children side by side, each one view-width wide, and moves between them by
 * horizontal scrolling. A drag past the touch slop is intercepted from the children, and the pages
 * then follow the finger. On release, snapToPage starts a Scroller animation that computeScroll
 * advances frame by frame. mNextPage holds the target while that animation runs, and onPageChanged
 * fires when the page settles, or at once from setCurrentPage. mapOverItems walks the items on
 * every page, optionally including those inside folders.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row of full-size pages (CellLayouts) scrolled sideways; base of the workspace and the drawer.
 */
public class PagedView extends ViewGroup {
    /** Visits items; returning true stops the walk. {@code parent} is the container or the FolderIcon. */
    public interface ItemOperator {
        boolean evaluate(ItemInfo info, View view, View parent);
    }

    /**
     * This is the settled page index, and child i spans x from i * width to (i + 1) * width.
     */
    public int mCurrentPage;
    /**
     * The value is -1 whenever no snap is in flight.
     */
    int mNextPage = -1;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mPaging;

    public PagedView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CellLayout getPage(int index) {
        View v = getChildAt(index);
        return v instanceof CellLayout ? (CellLayout) v : null;
    }

    public int getNextPage() {
        // While a snap animates, this reports the target page instead of the old one.
        return mNextPage != -1 ? mNextPage : mCurrentPage;
    }

    public void setCurrentPage(int page) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // The page is clamped to the children: with 5 pages, 7 becomes 4, and with no children any
        // value becomes 0.
        mCurrentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        mNextPage = -1;
        updateCurrentPageScroll();
    }

    public void updateCurrentPageScroll() {
        // The scroll offset is page times width, so page 2 at a width of 1080 scrolls to x 2160.
        scrollTo(mCurrentPage * getWidth(), 0);
        onPageChanged();
    }

    public void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        mNextPage = page;
        // With width 1080, scrollX 1300 after a drag and target page 2, dx is 860, animated over
        // 250 ms.
        int dx = page * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (mNextPage != -1) {
            mCurrentPage = mNextPage;
            mNextPage = -1;
            onPageChanged();
        }
    }

    /** Called when the current page settles. */
    protected void onPageChanged() {
    }

    /** Visits every item of every page; with {@code recurse} also the items inside folders. */
    public void mapOverItems(boolean recurse, ItemOperator op) {
        for (int p = 0; p < getChildCount(); p++) {
            CellLayout page = getPage(p);
            if (page == null) {
                continue;
            }
            ShortcutAndWidgetContainer c = page.getShortcutsAndWidgets();
            for (int i = 0; i < c.getChildCount(); i++) {
                View v = c.getChildAt(i);
                // With recurse, each shortcut in a folder is visited with a null view and the
                // FolderIcon as parent, and the icon itself is not visited.
                if (recurse && v instanceof FolderIcon) {
                    for (ShortcutInfo s : ((FolderIcon) v).getFolderInfo().contents) {
                        // A true result stops the whole walk, including all later pages.
                        if (op.evaluate(s, null, v)) {
                            return;
                        }
                    }
                } else if (v.getTag() instanceof ItemInfo && op.evaluate((ItemInfo) v.getTag(), v, c)) {
                    return;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is measured to exactly this view's width and height.
        int cw = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cw, ch);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
        }
        // After a size change, the view re-aligns to the current page unless a snap is still
        // animating.
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurrentPage * w, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mPaging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, mPaging stays true until the next down event, so the rest of
                // the gesture goes to onTouchEvent.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mPaging = true;
                }
                break;
        }
        return mPaging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset follows the finger from the current page's position. At width 1080 on
                // page 1, a 200 px drag left scrolls to 1280.
                scrollTo((int) (mCurrentPage * getWidth() + mDownX - ev.getX()), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - mDownX;
                int page = mCurrentPage;
                // The drag must cover more than a quarter of the width, over 270 px at 1080. A
                // leftward drag moves forward a page, and snapToPage clamps at either end.
                if (Math.abs(dx) > getWidth() / 4f) {
                    page += dx < 0 ? 1 : -1;
                }
                snapToPage(page);
                mPaging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}

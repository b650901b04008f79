// Stand-in for androidx.recyclerview:recyclerview; see the class comment.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the AndroidX RecyclerView: a ViewGroup that makes one view holder per adapter item
 * and lays all of them out at once (no recycling and no scrolling; the lists are small), in rows
 * or columns as its LayoutManager says. Item decorations' offsets are added around each item
 * like margins.
 */
public class RecyclerView extends ViewGroup {
    /**
     * Holders are made and bound synchronously in setAdapter and notifyDataSetChanged, and
     * onMeasure and onLayout read the layout manager's fields themselves. The library's
     * RecyclerView instead leaves measuring and placing children to its layout manager.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final State mState = new State();
    private final Rect mTmpRect = new Rect();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        dataSetChanged();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        requestLayout();
    }

    /** The adapter position of an item view of this list, or -1 for another view. */
    public int getChildLayoutPosition(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder.mPosition;
            }
        }
        return -1;
    }

    /** Keeps one holder per item: extra holders are dropped, missing ones made; all are re-bound. */
    @SuppressWarnings("unchecked")
    void dataSetChanged() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        while (mHolders.size() > count) {
            removeView(mHolders.remove(mHolders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            ViewHolder holder;
            if (i < mHolders.size()) {
                holder = mHolders.get(i);
            } else {
                // viewType is always 0 here; the library passes getItemViewType(position), which
                // this stub's Adapter does not have.
                holder = mAdapter.onCreateViewHolder(this, 0);
                mHolders.add(holder);
                addView(holder.itemView);
            }
            holder.mPosition = i;
            mAdapter.onBindViewHolder(holder, i);
        }
        requestLayout();
        invalidate();
    }

    private boolean isVertical() {
        // With no layout manager this stub still lays items out as one vertical column, while the
        // library skips layout and shows no items.
        return mLayout == null || mLayout.mOrientation == VERTICAL;
    }

    private int spanCount() {
        return mLayout == null ? 1 : Math.max(1, mLayout.mSpanCount);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int span = spanCount();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / span;
        int cellSpec = crossMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int main = 0;
        int line = 0;
        int maxCross = 0;
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            View child = holder.itemView;
            Rect off = holder.mOffsets;
            off.setEmpty();
            for (ItemDecoration decoration : mDecorations) {
                mTmpRect.setEmpty();
                decoration.getItemOffsets(mTmpRect, child, this, mState);
                off.left += mTmpRect.left;
                off.top += mTmpRect.top;
                off.right += mTmpRect.right;
                off.bottom += mTmpRect.bottom;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int h = lp.leftMargin + lp.rightMargin + off.left + off.right;
            int v = lp.topMargin + lp.bottomMargin + off.top + off.bottom;
            if (child.getVisibility() != GONE) {
                child.measure(getChildMeasureSpec(vertical ? cellSpec : mainSpec, h, lp.width),
                        getChildMeasureSpec(vertical ? mainSpec : cellSpec, v, lp.height));
                line = Math.max(line, vertical ? child.getMeasuredHeight() + v : child.getMeasuredWidth() + h);
                maxCross = Math.max(maxCross, vertical ? child.getMeasuredWidth() + h : child.getMeasuredHeight() + v);
            }
            if (i % span == span - 1 || i == mHolders.size() - 1) {
                main += line;
                line = 0;
            }
        }
        int crossSize = crossPad + (crossMode == MeasureSpec.EXACTLY ? cell * span : maxCross * span);
        int mainSize = mainPad + main;
        setMeasuredDimension(resolveSize(vertical ? crossSize : mainSize, widthSpec),
                resolveSize(vertical ? mainSize : crossSize, heightSpec));
    }

    /**
     * Places items span by span across each line, lines one after another from the start, or from
     * the end when the layout manager is reversed (item 0 then sits at the bottom or right).
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        boolean reverse = mLayout != null && mLayout.mReverseLayout;
        int span = spanCount();
        int width = r - l;
        int height = b - t;
        int cell = (vertical ? width - getPaddingLeft() - getPaddingRight()
                : height - getPaddingTop() - getPaddingBottom()) / span;
        int pos = 0;
        for (int start = 0; start < mHolders.size(); start += span) {
            int end = Math.min(start + span, mHolders.size());
            int line = 0;
            for (int i = start; i < end; i++) {
                View child = mHolders.get(i).itemView;
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                Rect off = mHolders.get(i).mOffsets;
                line = Math.max(line, vertical
                        ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + off.top + off.bottom
                        : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + off.left + off.right);
            }
            int lineStart;
            if (vertical) {
                lineStart = reverse ? height - getPaddingBottom() - pos - line : getPaddingTop() + pos;
            } else {
                lineStart = reverse ? width - getPaddingRight() - pos - line : getPaddingLeft() + pos;
            }
            for (int i = start; i < end; i++) {
                View child = mHolders.get(i).itemView;
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                Rect off = mHolders.get(i).mOffsets;
                int cellStart = (vertical ? getPaddingLeft() : getPaddingTop()) + (i - start) * cell;
                int x = (vertical ? cellStart : lineStart) + lp.leftMargin + off.left;
                int y = (vertical ? lineStart : cellStart) + lp.topMargin + off.top;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            pos += line;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children get plain MarginLayoutParams here, where the library asks its layout manager
        // for RecyclerView.LayoutParams.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Makes and binds the item views of a RecyclerView. */
    public abstract static class Adapter<VH extends ViewHolder> {
        /**
         * Holds only the RecyclerView this adapter was last set on, so a notify reaches that one
         * list; the library's adapter notifies every RecyclerView observing it.
         */
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Brings the list up to the adapter's items and binds every item again. */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                // Rebinds at once, where the library only marks the items and rebinds them on the
                // next layout pass.
                mRecyclerView.dataSetChanged();
            }
        }
    }

    /** One item view and the position it is bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        final Rect mOffsets = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Adds space around items; the offsets of all decorations are summed per item. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** The list state handed to decorations. */
    public static class State {
    }

    /** Orientation, span count and direction of the list's layout. */
    public abstract static class LayoutManager {
        int mOrientation = VERTICAL;
        int mSpanCount = 1;
        boolean mReverseLayout;
    }
}

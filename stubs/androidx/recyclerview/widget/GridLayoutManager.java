// Stand-in for androidx.recyclerview:recyclerview; see the class comment.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for the AndroidX RecyclerView's GridLayoutManager: spanCount equal cells across each
 * line.
 */
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mSpanCount = spanCount;
    }
}

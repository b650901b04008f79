// Stand-in for androidx.recyclerview:recyclerview; see the class comment.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for the AndroidX RecyclerView's LinearLayoutManager: items one per line along the
 * given orientation, from the end when reversed; the base of GridLayoutManager.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }
}

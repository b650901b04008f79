// Stand-in for androidx.databinding:databinding-runtime; see the class comment.
package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding library's ViewDataBinding: the base of the app's binding classes,
 * holding the root view of the bound layout.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }
}

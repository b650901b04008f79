// Stand-in for androidx.databinding:databinding-runtime; see the class comment.
package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding library's DataBinderMapper: the base of the app's mapper
 * (androidx.databinding.DataBinderMapperImpl), which picks the binding class for a layout.
 */
public abstract class DataBinderMapper {
    /** The binding of the given layout over its inflated root, or null for a layout without one. */
    public abstract ViewDataBinding getDataBinder(View root, int layoutId);
}

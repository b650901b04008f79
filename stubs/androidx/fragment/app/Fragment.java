// Stand-in for androidx.fragment:fragment; see the class comment.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the AndroidX fragment library's Fragment: a piece of an activity's screen whose
 * view the FragmentManager places into a container view.
 */
public class Fragment {
    /** The view made by onCreateView while the fragment is added, else null. */
    View mView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}

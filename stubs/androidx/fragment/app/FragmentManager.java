// Stand-in for androidx.fragment:fragment; see the class comment.
package androidx.fragment.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the AndroidX fragment library's FragmentManager: adds and removes the fragments of
 * one activity, attaching each fragment's view into its container view of the activity.
 */
public class FragmentManager {
    private final Activity mActivity;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<Integer> mContainers = new ArrayList<>();

    public FragmentManager(Activity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Removes the fragments in the container, then creates the fragment's view into it. */
    void replace(int containerId, Fragment fragment) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mContainers.get(i) == containerId) {
                remove(mAdded.get(i));
            }
        }
        ViewGroup container = mActivity.findViewById(containerId);
        mAdded.add(fragment);
        mContainers.add(containerId);
        View view = fragment.onCreateView(LayoutInflater.from(mActivity), container, null);
        fragment.mView = view;
        if (view != null) {
            container.addView(view);
        }
    }

    /** Takes the fragment's view out of its container and drops the fragment. */
    void remove(Fragment fragment) {
        int i = mAdded.indexOf(fragment);
        if (i < 0) {
            return;
        }
        mAdded.remove(i);
        mContainers.remove(i);
        View view = fragment.mView;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        fragment.mView = null;
    }
}

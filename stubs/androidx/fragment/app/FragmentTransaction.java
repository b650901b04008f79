// Stand-in for androidx.fragment:fragment; see the class comment.
package androidx.fragment.app;

import java.util.ArrayList;

/**
 * Stand-in for the AndroidX fragment library's FragmentTransaction: records replace and remove
 * steps and applies them, in order, on commit().
 */
public class FragmentTransaction {
    private final FragmentManager mManager;
    private final ArrayList<Runnable> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(() -> mManager.replace(containerViewId, fragment));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(() -> mManager.remove(fragment));
        return this;
    }

    public void commit() {
        for (Runnable op : mOps) {
            op.run();
        }
        mOps.clear();
    }
}

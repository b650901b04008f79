// Stand-in for androidx.appcompat:appcompat; see the class comment.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the AppCompat library's AppCompatActivity: a plain Activity that also hands out
 * the fragment manager for its views.
 */
public class AppCompatActivity extends Activity {
    private FragmentManager mFragments;

    public FragmentManager getSupportFragmentManager() {
        if (mFragments == null) {
            mFragments = new FragmentManager(this);
        }
        return mFragments;
    }
}

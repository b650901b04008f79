// Stand-in for androidx.appcompat:appcompat; see the class comment.
package androidx.appcompat;

/**
 * Stand-in for the AppCompat library's R class: only the id the app reaches through it, taken
 * from the app's own R so both name the same view.
 */
public final class R {
    public static final class id {
        public static final int search_bar = com.model.x.launcher.R.id.search_bar;
    }
}

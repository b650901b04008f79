// Stand-in for androidx.core:core; see the class comment.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the AndroidX core library's ContextCompat: resource lookups through the context's
 * theme.
 */
public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}

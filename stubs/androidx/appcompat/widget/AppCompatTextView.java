// Stand-in for androidx.appcompat:appcompat; see the class comment.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the AppCompat library's AppCompatTextView: a plain TextView usable from XML.
 */
public class AppCompatTextView extends TextView {
    public AppCompatTextView(Context context) {
        super(context);
    }

    public AppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

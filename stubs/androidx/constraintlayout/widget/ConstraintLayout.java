// Stand-in for androidx.constraintlayout:constraintlayout; see the class comment.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ConstraintLayout library's ConstraintLayout: a FrameLayout usable from XML,
 * so constraint attributes are ignored and children are placed by their FrameLayout gravity and
 * margins.
 */
public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

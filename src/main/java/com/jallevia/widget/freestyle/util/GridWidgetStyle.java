package com.jallevia.widget.freestyle.util;

import android.content.Context;

/**
 * Apps in rows of four, 4 to 16 in steps of 4 (pattern 103); a new grid widget starts full.
 */
public class GridWidgetStyle extends ShapeView.ShapeStyle {

    public GridWidgetStyle(Context context) {
        super(context);
    }

    @Override public int getMinCount() { return 4; }

    @Override public int getMaxCount() { return 16; }

    @Override public int getStepCount() { return 3; }

    @Override public int getPattern() { return 103; }

    @Override
    protected void place(int i, int count, float[] xy) {
        xy[0] = 0.125f + 0.25f * (i % 4);
        xy[1] = 0.125f + 0.25f * (i / 4);
    }
}

// Stand-in for the color-picker preference library; see the class comment.
package com.android.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/**
 * Stand-in for the color-picker library's ColorPickerPreference: a DialogPreference holding an int
 * colour under its key. Its picker is a grid of colour swatches; picking one offers the colour to
 * the change listener as an Integer and, when the listener accepts it, keeps and persists it.
 */
public class ColorPickerPreference extends DialogPreference {
    private static final int[] SWATCHES = {
            0xff000000, 0xff616161, 0xffbdbdbd, 0xffffffff,
            0xfff44336, 0xffff9800, 0xffffeb3b, 0xff4caf50,
            0xff009688, 0xff2196f3, 0xff3f51b5, 0xff9c27b0,
    };

    private int mColor = 0xff000000;

    public ColorPickerPreference(Context context) {
        this(context, null);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the colour and persists it under the key (when attached to a screen). */
    public void e(int color) {
        mColor = color;
        persistInt(color);
        notifyChanged();
    }

    /** A picker option the callers switch on; the swatch grid has no such option. */
    public void h(boolean flag) {
    }

    /** A picker option the callers switch on; the swatch grid has no such option. */
    public void f(boolean flag) {
    }

    /** Shows the swatch picker; works also for a preference on no screen. */
    public void j() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        int margin = (int) (6 * density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        CharSequence title = getDialogTitle() != null ? getDialogTitle() : getTitle();
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(grid)
                .setNegativeButton(android.R.string.cancel, null).create();
        for (final int color : SWATCHES) {
            View swatch = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            // The current colour gets a thick ring; the others a thin one so white shows.
            shape.setStroke(color == mColor ? margin / 2 : 1, 0xff808080);
            swatch.setBackground(shape);
            swatch.setOnClickListener(v -> {
                dialog.dismiss();
                if (callChangeListener(color)) {
                    e(color);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, lp);
        }
        dialog.show();
    }

    @Override
    protected void onClick() {
        j();
    }

    /** Shows the colour as a small swatch in the row's widget area, when the layout has one. */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View frame = view.findViewById(android.R.id.widget_frame);
        if (frame instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) frame;
            int size = (int) (24 * getContext().getResources().getDisplayMetrics().density);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(mColor);
            shape.setStroke(1, 0xff808080);
            View swatch = new View(getContext());
            swatch.setBackground(shape);
            group.removeAllViews();
            group.addView(swatch, new ViewGroup.LayoutParams(size, size));
            group.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, mColor);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            mColor = getPersistedInt(mColor);
        } else if (defaultValue instanceof Integer) {
            e((Integer) defaultValue);
        }
    }
}

package com.jallevia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Base of the launcher's own widgets: a frame holding one coloured card ({@link #container}) and a
 * title header. The constructor does no Looper work, so a widget can be built off the main thread;
 * {@link #applyTheme()} runs on the main thread once it is attached, and again on {@link #refresh()}.
 */
public abstract class BaseWidget extends FrameLayout {
    protected final Context widgetContext;
    /** The card the subclasses inflate into; {@link #widgetContainer} is the same object. */
    protected final WidgetContainer container;
    protected final WidgetContainer widgetContainer;
    /** Title strip over the card; hidden unless a subclass shows it. */
    protected final TextView headerView;
    protected boolean darkMode;

    public BaseWidget(Context context) {
        super(context);
        widgetContext = context;
        container = new WidgetContainer(context);
        widgetContainer = container;
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        headerView = new TextView(context);
        headerView.setVisibility(View.GONE);
        addView(headerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    /** Sets the artwork for the current mode; called on the main thread after construction. */
    public void applyTheme() {
        headerView.setText(getLabel());
        headerView.setTextColor(darkMode ? 0xFF000000 : 0xFFFFFFFF);
    }

    public String getLabel() {
        return getTitle();
    }

    public String getTitle() {
        return getDisplayName();
    }

    public String getDisplayName() {
        return getClass().getSimpleName();
    }

    /** Stops the per-second hand updates. */
    public void stopHandsUpdate() {
        cancelVisibilityCheck();
    }

    public void cancelVisibilityCheck() {
    }

    public void onStart() {
        registerTick();
    }

    public void registerTick() {
    }

    /** Re-applies the theme on the main thread, then measures the whole card again and redraws. */
    public void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyTheme();
            forceLayoutTree(container);
            requestLayout();
            invalidate();
        } else {
            post(this::refresh);
        }
    }

    // Subclasses set paddings inside the card while measuring; marking every view makes the next
    // pass measure them with those paddings instead of reusing the first measurement.
    private static void forceLayoutTree(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forceLayoutTree(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Recolours the card and re-applies the theme. */
    public void updateColor() {
        container.updateBackground();
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme();
        // A second pass once the first layout is done picks up the paddings set while measuring.
        post(this::refresh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The card gets a pixel size from the spec; with no height limit it is half as high as it is
        // wide, the ratio of a 4x2 widget.
        int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? w / 2 : MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.width = Math.max(1, w);
        lp.height = Math.max(1, h);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The widget card: a rounded rectangle shaded from the primary to the secondary colour. */
    public static class WidgetContainer extends FrameLayout {
        private int primaryColor = 0x66000000;
        private int secondaryColor = 0x66000000;

        public WidgetContainer(Context context) {
            super(context);
            updateBackground();
        }

        public void setPrimaryColor(int color) {
            primaryColor = color;
            updateBackground();
        }

        public void setSecondaryColor(int color) {
            secondaryColor = color;
            updateBackground();
        }

        void updateBackground() {
            GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{primaryColor, secondaryColor});
            bg.setCornerRadius(16 * getResources().getDisplayMetrics().density);
            setBackground(bg);
        }
    }
}

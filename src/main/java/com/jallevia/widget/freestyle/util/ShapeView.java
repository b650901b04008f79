package com.jallevia.widget.freestyle.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.jallevia.widget.freestyle.FreeStyleSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws a free-style widget: the chosen apps' icons (with their names when that is on) set out in
 * the style's shape, at the widget's scale. With no click listener of its own, a tap on an icon
 * starts that app and, in an activity, a tap beside the icons opens the widget's settings (4002);
 * empty places are drawn as faint circles. A placed widget redraws when its stored set-up changes.
 */
public class ShapeView extends FrameLayout {
    private ShapeStyle style;
    private float scale = 1f;
    private final HashMap<ComponentName, Drawable> icons = new HashMap<>();
    private final HashMap<ComponentName, CharSequence> labels = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] xy = new float[2];
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = (p, key) -> {
        // Only a placed widget (no click listener, unlike the settings preview) follows the prefs.
        if (style != null && !hasOnClickListeners() && key != null && key.startsWith(style.getWidgetId() + "free_style")) {
            bindWidget(style.getWidgetId());
        }
    };

    /** A shape of app places; counts run from getMinCount() to getMaxCount() in getStepCount() steps. */
    public abstract static class ShapeStyle {
        protected final Context context;
        private int widgetId = -1;
        private int appCount;
        private boolean showTitle = true;
        private ArrayList<FreeStyleAppInfo> apps = new ArrayList<>();

        protected ShapeStyle(Context context) {
            this.context = context;
            appCount = getMinCount();
        }

        public abstract int getMinCount();

        public abstract int getMaxCount();

        /** Number of bar steps between the min and max count. */
        public abstract int getStepCount();

        /** The value saved as "free_style_switch_pattern". */
        public abstract int getPattern();

        /** Centre of place i of count, as fractions of the shape's side, into xy. */
        protected abstract void place(int i, int count, float[] xy);

        /** Icon side as a fraction of the shape's side. */
        protected float iconSize(int count) {
            return Math.min(0.2f, 2.2f / count);
        }

        public void setWidgetId(int widgetId) {
            this.widgetId = widgetId;
        }

        public int getWidgetId() {
            return widgetId;
        }

        public void setAppCount(int appCount) {
            this.appCount = appCount;
        }

        public int getAppCount() {
            return appCount;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        public void setApps(ArrayList<FreeStyleAppInfo> apps) {
            this.apps = apps != null ? apps : new ArrayList<>();
        }

        /** The app at place i, or null. */
        public ComponentName appAt(int i) {
            for (FreeStyleAppInfo app : apps) {
                if (app.index == i) return app.component;
            }
            return null;
        }
    }

    /** Apps on a circle, 4 to 12 in steps of 2 (pattern 101). */
    public static class RingStyle extends ShapeStyle {
        public RingStyle(Context context) {
            super(context);
        }

        @Override public int getMinCount() { return 4; }

        @Override public int getMaxCount() { return 12; }

        @Override public int getStepCount() { return 4; }

        @Override public int getPattern() { return 101; }

        @Override
        protected void place(int i, int count, float[] xy) {
            double a = 2 * Math.PI * i / count - Math.PI / 2;
            xy[0] = 0.5f + 0.38f * (float) Math.cos(a);
            xy[1] = 0.5f + 0.38f * (float) Math.sin(a);
        }
    }

    /** Apps along a heart outline, 8 to 16 in steps of 2 (pattern 102). */
    public static class HeartStyle extends ShapeStyle {
        public HeartStyle(Context context) {
            super(context);
        }

        @Override public int getMinCount() { return 8; }

        @Override public int getMaxCount() { return 16; }

        @Override public int getStepCount() { return 4; }

        @Override public int getPattern() { return 102; }

        @Override
        protected void place(int i, int count, float[] xy) {
            double t = 2 * Math.PI * i / count;
            double x = 16 * Math.pow(Math.sin(t), 3);
            double y = 13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t);
            // x runs -16..16 and y -17..12: scale both into the square, top of the heart up.
            xy[0] = 0.5f + (float) (x / 40);
            xy[1] = 0.47f - (float) (y / 40);
        }
    }

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** A view showing the free-style widget stored for appWidgetId. */
    public static ShapeView forWidget(Context context, int appWidgetId) {
        ShapeView view = new ShapeView(context);
        view.bindWidget(appWidgetId);
        return view;
    }

    /** (Re)loads the stored set-up of appWidgetId: style, count, apps, names and size. */
    public void bindWidget(int appWidgetId) {
        Context context = getContext();
        ShapeStyle s = WidgetPrefs.getStyle(context, appWidgetId) == 102 ? new HeartStyle(context) : new RingStyle(context);
        s.setWidgetId(appWidgetId);
        int count = WidgetPrefs.getAppCount(context, appWidgetId);
        s.setAppCount(Math.max(s.getMinCount(), Math.min(s.getMaxCount(), count)));
        s.setApps(WidgetPrefs.getApps(context, appWidgetId));
        s.setShowTitle(WidgetPrefs.isAppTitleEnabled(context, appWidgetId));
        scale = WidgetPrefs.getLayoutSize(context, appWidgetId) / 100f;
        setShapeStyle(s);
    }

    public ShapeStyle getShapeStyle() {
        return style;
    }

    public void setShapeStyle(ShapeStyle style) {
        this.style = style;
        updateShape();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    /** Reloads the icons and names of the style's apps and redraws. */
    public void updateShape() {
        PackageManager pm = getContext().getPackageManager();
        for (int i = 0; style != null && i < style.getAppCount(); i++) {
            ComponentName cn = style.appAt(i);
            if (cn != null && !icons.containsKey(cn)) {
                try {
                    icons.put(cn, pm.getActivityIcon(cn));
                    labels.put(cn, pm.getActivityInfo(cn, 0).loadLabel(pm));
                } catch (PackageManager.NameNotFoundException e) {
                    icons.put(cn, null);
                }
            }
        }
        invalidate();
    }

    /** Centre of place i in view pixels into xy; returns the icon side in pixels. */
    private float locate(int i) {
        float side = Math.min(getWidth(), getHeight()) * scale;
        style.place(i, style.getAppCount(), xy);
        xy[0] = (getWidth() - side) / 2 + xy[0] * side;
        xy[1] = (getHeight() - side) / 2 + xy[1] * side;
        return side * style.iconSize(style.getAppCount());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (style == null) return;
        for (int i = 0; i < style.getAppCount(); i++) {
            float s = locate(i);
            ComponentName cn = style.appAt(i);
            Drawable icon = cn != null ? icons.get(cn) : null;
            if (icon != null) {
                icon.setBounds((int) (xy[0] - s / 2), (int) (xy[1] - s / 2), (int) (xy[0] + s / 2), (int) (xy[1] + s / 2));
                icon.draw(canvas);
            } else {
                paint.setColor(0x55FFFFFF);
                canvas.drawCircle(xy[0], xy[1], s / 2, paint);
            }
            CharSequence label = cn != null ? labels.get(cn) : null;
            if (style.isShowTitle() && label != null) {
                paint.setColor(0xFFFFFFFF);
                paint.setTextSize(s / 4);
                paint.setTextAlign(Paint.Align.CENTER);
                String text = TextUtils.ellipsize(label, new android.text.TextPaint(paint), s * 1.4f,
                        TextUtils.TruncateAt.END).toString();
                canvas.drawText(text, xy[0], xy[1] + s / 2 + s / 4, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hasOnClickListeners() || style == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ComponentName cn = appAtPoint(event.getX(), event.getY());
            if (cn != null) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setComponent(cn).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException ignored) {
                    // The app was removed.
                }
            } else if (style.getWidgetId() >= 0 && getContext() instanceof Activity
                    && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                FreeStyleSettingActivity.startForResult((Activity) getContext(), style.getWidgetId());
            }
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().getSharedPreferences(WidgetPrefs.FILE, Context.MODE_MULTI_PROCESS)
                .registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().getSharedPreferences(WidgetPrefs.FILE, Context.MODE_MULTI_PROCESS)
                .unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDetachedFromWindow();
    }

    /** The app whose icon covers the point, or null. */
    public ComponentName appAtPoint(float x, float y) {
        for (int i = 0; i < style.getAppCount(); i++) {
            float s = locate(i);
            if (Math.abs(x - xy[0]) <= s / 2 && Math.abs(y - xy[1]) <= s / 2) {
                return style.appAt(i);
            }
        }
        return null;
    }
}

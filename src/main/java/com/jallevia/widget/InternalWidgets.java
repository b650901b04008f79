package com.jallevia.widget;

import android.content.Context;
import android.view.View;

import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppWidgetInfo;
import com.jallevia.widget.clock.AnalogClockWidget;
import com.jallevia.widget.clock.ClockView;
import com.jallevia.widget.clock.IosClockWidget;
import com.jallevia.widget.clock.IosClockWidget4x2;
import com.jallevia.widget.freestyle.FreeStyleSelectStyleActivity;
import com.jallevia.widget.freestyle.util.ShapeView;
import com.jallevia.widget.freestyle.util.WidgetPrefs;
import com.model.x.launcher.R;

import java.util.List;

/**
 * The launcher's own widgets as the home screen offers and places them. A clock widget is saved with
 * a fixed negative widget id naming its kind; a free-style widget with the id its set-up is stored
 * under (see {@link WidgetPrefs#newWidgetId}).
 */
public final class InternalWidgets {
    static final int CLOCK = -2, IOS_CLOCK = -3, WORLD_CLOCK_4X2 = -4, WORLD_CLOCK_4X4 = -5;
    private static final int[] KINDS = {CLOCK, IOS_CLOCK, WORLD_CLOCK_4X2, WORLD_CLOCK_4X4};
    private static final int[][] SPANS = {{2, 2}, {2, 2}, {4, 2}, {4, 4}};
    private static final int[] LABELS = {R.string.widget_label_clock, R.string.widget_label_ios_clock,
            R.string.widget_label_world_clock_4x2, R.string.widget_label_world_clock_4x4};

    private InternalWidgets() {
    }

    /** Adds the entries of the widgets view: the four clocks, then the free-style widget. */
    public static void addEntries(Launcher launcher, List<String> labels, List<Runnable> actions) {
        for (int i = 0; i < KINDS.length; i++) {
            final int kind = i;
            labels.add(launcher.getString(LABELS[i]));
            actions.add(() -> {
                LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(KINDS[kind]);
                item.spanX = SPANS[kind][0];
                item.spanY = SPANS[kind][1];
                launcher.addItemToWorkspace(item, createView(launcher, item));
            });
        }
        labels.add(launcher.getString(R.string.widget_label_free_style));
        actions.add(() -> FreeStyleSelectStyleActivity.launch(launcher, WidgetPrefs.newWidgetId(launcher), false, true));
    }

    /** Places the free-style widget whose set-up was just saved, sized by its stored columns and rows. */
    public static void addFreeStyleWidget(Launcher launcher, int appWidgetId) {
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(appWidgetId);
        item.spanX = WidgetPrefs.getColumnCount(launcher, appWidgetId);
        item.spanY = WidgetPrefs.getRowCount(launcher, appWidgetId);
        launcher.addItemToWorkspace(item, ShapeView.forWidget(launcher, appWidgetId));
    }

    /** The view of a saved internal widget, or null when the id names none. */
    public static View createView(Context context, LauncherAppWidgetInfo item) {
        switch (item.appWidgetId) {
            case CLOCK:
                return new ClockView(context);
            case IOS_CLOCK:
                return new IosClockWidget(context);
            case WORLD_CLOCK_4X2:
                return new IosClockWidget4x2(context);
            case WORLD_CLOCK_4X4:
                return new AnalogClockWidget(context);
            default:
                return WidgetPrefs.getStyle(context, item.appWidgetId) != 0
                        ? ShapeView.forWidget(context, item.appWidgetId) : null;
        }
    }
}

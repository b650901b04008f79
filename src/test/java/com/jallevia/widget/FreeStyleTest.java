/*
 * Checks how free-style widget settings are kept: values live in one preference file under keys
 * that begin with the widget id, and the settings activity turns an app-count bar and a column bar
 * into stored values. One test writes raw keys and reads them back through WidgetPrefs and
 * ShapeView; the others build the activity with open, drive its bars or read what it shows.
 */
package com.jallevia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallevia.widget.freestyle.FreeStyleSettingActivity;
import com.jallevia.widget.freestyle.util.FreeStyleAppInfo;
import com.jallevia.widget.freestyle.util.ShapeView;
import com.jallevia.widget.freestyle.util.WidgetPrefs;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Free-style rules: the stored keys per widget id and the app-count bar. */
@RunWith(RobolectricTestRunner.class)
public class FreeStyleTest {

    private static FreeStyleSettingActivity open(int id, int style) {
        // Carries the widget id and style as extras and marks the launch as the create setting,
        // which the activity reads during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeStyleSettingActivity.class)
                .putExtra("appWidgetId", id).putExtra("widget_style", style).putExtra("extra_is_create_setting", true);
        return Robolectric.buildActivity(FreeStyleSettingActivity.class, intent).setup().get();
    }

    @Test
    public void prefs_areKeptPerWidgetId() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ctx.getSharedPreferences("free_style_share_pre", Context.MODE_PRIVATE);
        // A raw key is the id followed by the field name, so "7free_style_apps_count" belongs to
        // widget 7 only.
        prefs.edit().putInt("7free_style_switch_pattern", 102).putInt("7free_style_apps_count", 10)
                .putInt("7free_style_layout_size", 60).putBoolean("7free_style_enable_app_title", false).commit();
        ArrayList<FreeStyleAppInfo> apps = new ArrayList<>();
        apps.add(new FreeStyleAppInfo(0, new ComponentName("a.b", "a.b.Main")));
        apps.add(new FreeStyleAppInfo(3, new ComponentName("c.d", "c.d.Start")));
        WidgetPrefs.saveApps(ctx, 7, apps);

        assertEquals(102, WidgetPrefs.getStyle(ctx, 7));
        assertEquals(10, WidgetPrefs.getAppCount(ctx, 7));
        assertEquals(60, WidgetPrefs.getLayoutSize(ctx, 7));
        assertFalse(WidgetPrefs.isAppTitleEnabled(ctx, 7));
        ArrayList<FreeStyleAppInfo> read = WidgetPrefs.getApps(ctx, 7);
        assertEquals(2, read.size());
        assertEquals(3, read.get(1).index);
        assertEquals(new ComponentName("c.d", "c.d.Start"), read.get(1).component);

        // Another id sees none of it.
        assertEquals(0, WidgetPrefs.getStyle(ctx, 8));
        // Id 8 has no keys and gets the defaults: style 0, layout 100, titles enabled and an empty
        // app list.
        assertEquals(100, WidgetPrefs.getLayoutSize(ctx, 8));
        assertTrue(WidgetPrefs.isAppTitleEnabled(ctx, 8));
        assertTrue(WidgetPrefs.getApps(ctx, 8).isEmpty());

        // forWidget reads the same stored pattern and count that WidgetPrefs returns for id 7.
        ShapeView view = ShapeView.forWidget(ctx, 7);
        assertEquals(102, view.getShapeStyle().getPattern());
        assertEquals(10, view.getShapeStyle().getAppCount());
    }

    @Test
    public void appCountBar_runsFromMinToMaxInSteps_andOkStoresIt() {
        FreeStyleSettingActivity activity = open(5, 0);
        SeekBar count = activity.findViewById(R.id.application_count);
        // Max 4 with labels 4 and 12 means steps of two apps: progress p stores 4 + 2p, so
        // progress 2 stores 8.
        assertEquals(4, count.getMax());
        assertEquals(0, count.getProgress());
        assertEquals("4", ((TextView) activity.findViewById(R.id.count_min)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.count_max)).getText().toString());
        assertEquals(2, ((SeekBar) activity.findViewById(R.id.column_size)).getProgress());
        count.setProgress(2);
        ((SeekBar) activity.findViewById(R.id.column_size)).setProgress(1);
        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        Context ctx = RuntimeEnvironment.getApplication();
        // OK stores pattern 101 although the intent carried style 0.
        assertEquals(101, WidgetPrefs.getStyle(ctx, 5));
        assertEquals(8, WidgetPrefs.getAppCount(ctx, 5));
        assertEquals(3, WidgetPrefs.getColumnCount(ctx, 5));
    }

    @Test
    public void savedPattern_winsOverTheIntentsStyle() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("free_style_share_pre", Context.MODE_PRIVATE).edit()
                .putInt("6free_style_switch_pattern", 102).putInt("6free_style_apps_count", 12).commit();
        Activity activity = open(6, 0);
        // The saved pattern 102 moves the minimum to 8, and the saved count 12 maps to progress
        // (12 - 8) / 2 = 2, so the stored pattern is used over the intent's style.
        assertEquals("8", ((TextView) activity.findViewById(R.id.count_min)).getText().toString());
        assertEquals(2, ((SeekBar) activity.findViewById(R.id.application_count)).getProgress());
    }
}

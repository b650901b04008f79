/*
 * Checks the clock widgets under Robolectric: the four-dial widget's offset labels and hand
 * angles, the clock view's fallback when its stored theme cannot be found, the theme list in the
 * clock setting activity, and which installed clock activity a tap opens. Tests that depend on the
 * zone change the JVM default time zone, and the zone held when the test instance was made is
 * restored after each test. Widgets are placed in a plain activity and the main looper idled
 * before their views are read.
 */
package com.jallevia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.slidingmenu.custom.IosClockWidget;
import com.jallevia.widget.clock.ClockSettingActivity;
import com.jallevia.widget.clock.ClockView;
import com.model.x.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Clock rules: the four dials' offset labels and hands, the clock theme, the clock app lookup. */
@RunWith(RobolectricTestRunner.class)
public class ClockWidgetsTest {
    /**
     * Captured as the test instance is built, so it holds the zone from before any test changed
     * it.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    private Activity host(View view) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the widget a known size; the idle lets layout and posted work run before anything
        // is asserted.
        activity.setContentView(view, new FrameLayout.LayoutParams(1000, 500));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String label(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void assertLabels(String zone, String... expected) {
        // The zone is set before the widget is built, so the widget sees it when it fills in its
        // labels.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IosClockWidget clock = new IosClockWidget(activity);
        host(clock);
        assertEquals(expected[0], label(clock, R.id.ios_clock_offset_tv_1));
        assertEquals(expected[1], label(clock, R.id.ios_clock_offset_tv_2));
        assertEquals(expected[2], label(clock, R.id.ios_clock_offset_tv_3));
        assertEquals(expected[3], label(clock, R.id.ios_clock_offset_tv_4));
    }

    @Test
    public void offsetLabels_followTheLocalZone() {
        // The dials keep fixed zones, GMT-7, GMT+9, GMT+10 and GMT+2, and only the labels follow
        // the local zone: moving from GMT to GMT+2 lowers each label by two hours, so -7 becomes
        // -9 and +2 becomes 0.
        assertLabels("GMT", "-7Hour", "+9Hour", "+10Hour", "+2Hour");
        assertLabels("GMT+2:00", "-9Hour", "+7Hour", "+8Hour", "0Hour");
    }

    /** Difference of two angles on the dial, 0..180. */
    private static float diff(float a, float b) {
        // For 350 and 10 the raw gap is 340, and 360 less that gives 20, the shorter way round the
        // dial.
        float d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d);
    }

    @Test
    public void hands_showTheTimeOfEachDialsZone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IosClockWidget clock = new IosClockWidget(activity);
        host(clock);
        Calendar tokyo = Calendar.getInstance(TimeZone.getTimeZone("GMT+9:00"));
        // Calendar.HOUR runs 0..11, so the hour hand turns 30 degrees an hour plus half a degree a
        // minute and 1/120 a second; 3:30:00 gives 105.
        int h = tokyo.get(Calendar.HOUR), m = tokyo.get(Calendar.MINUTE), s = tokyo.get(Calendar.SECOND);
        // The hands were set a moment ago, so allow two seconds of movement.
        assertTrue(diff(clock.findViewById(R.id.clock_hour_2).getRotation(), h * 30 + m / 2f + s / 120f) < 0.1f);
        // Two seconds move the minute hand 0.2 degrees and the hour hand under 0.02, hence
        // tolerances of 0.3 and 0.1, while the second hand moves 6 degrees a second and gets 12.
        assertTrue(diff(clock.findViewById(R.id.clock_minute_2).getRotation(), m * 6 + s / 10f) < 0.3f);
        assertTrue(diff(clock.findViewById(R.id.clock_second_2).getRotation(), s * 6) <= 12f);
        // Dial 1 is checked against GMT-7 in the same way, so each dial uses its own zone.
        Calendar la = Calendar.getInstance(TimeZone.getTimeZone("GMT-7:00"));
        assertTrue(diff(clock.findViewById(R.id.clock_hour_1).getRotation(),
                la.get(Calendar.HOUR) * 30 + la.get(Calendar.MINUTE) / 2f + la.get(Calendar.SECOND) / 120f) < 0.1f);
    }

    @Test
    public void themeFromAMissingPackage_fallsBackAndStoresTheDefaultKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores a key whose theme package is not installed; building the view must replace it
        // with the first default key and write that back.
        SettingData.setWidgetClockThemeKey(activity, "kk_clock_theme_key_from_package");
        host(new ClockView(activity));
        assertEquals("kk_clock_theme_key_default_first", SettingData.getWidgetClockThemeKey(activity));
    }

    @Test
    public void clockSetting_storesTheChosenKeyAndTellsTheClocks() {
        ClockSettingActivity activity = Robolectric.buildActivity(ClockSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is the content view's first child, and row 1 carries the second default key as
        // its tag.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View row = list.getChildAt(1);
        assertEquals("kk_clock_theme_key_default_second", row.getTag());
        list.performItemClick(row, 1, 0);
        assertEquals("kk_clock_theme_key_default_second", SettingData.getWidgetClockThemeKey(activity));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, so an earlier broadcast of the same action would
        // not satisfy it.
        assertEquals("action_clock_view_update", sent.get(sent.size() - 1).getAction());
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again by tag after idling, since the list may rebuild its rows once the choice
        // is stored.
        row = list.findViewWithTag("kk_clock_theme_key_default_second");
        assertEquals(View.VISIBLE, row.findViewById(R.id.kk_clock_apply_icon).getVisibility());
        // A row recycled from the "more" row loses its background.
        View recycled = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("kk_clock_theme_key_default_more", recycled.getTag());
        assertNotNull(recycled.findViewById(R.id.kk_clock_info_view).getBackground());
        // Binding position 0 into the recycled "more" row must clear that background, so getView
        // resets it instead of keeping what the previous position set.
        list.getAdapter().getView(0, recycled, list);
        assertNull(recycled.findViewById(R.id.kk_clock_info_view).getBackground());
    }

    @Test
    public void clockIntent_lastExportedListedClockWins_openedByTheSidebarClock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no clock activities installed the lookup returns null.
        assertNull(ClockView.findClockIntent(activity));
        // The first two entries are exported and the third is not; the test expects the second, so
        // a later exported entry replaces an earlier one and the unexported one is skipped.
        String[][] clocks = {{"com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl", "y"},
                {"com.lge.clock", "com.lge.clock.Clock", "y"}, {"com.android.BBKClock", "com.android.BBKClock.Timer", "n"}};
        for (String[] c : clocks) {
            ActivityInfo ai = new ActivityInfo();
            ai.packageName = c[0];
            ai.name = c[1];
            ai.exported = c[2].equals("y");
            ai.applicationInfo = new ApplicationInfo();
            ai.applicationInfo.packageName = c[0];
            shadowOf(activity.getPackageManager()).addOrUpdateActivity(ai);
        }
        // Tapping the sidebar's four-dial clock opens it.
        new IosClockWidget(activity).performClick();
        assertEquals(new ComponentName("com.lge.clock", "com.lge.clock.Clock"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }
}

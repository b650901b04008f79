/*
 * Drives the launcher activity under Robolectric the way a user adds widgets. Each test installs
 * fake launchable apps into the shadow package manager, starts the home activity and taps an entry
 * in the widgets view. It then finds the placed widget on the workspace and checks its cell spans.
 * Clock checks advance the main looper's clock and compare hand rotations with the current time.
 * Free-style checks walk the chain of activities by hand, feeding each started intent into a newly
 * built activity and each result back to its caller. Two tests render the home screen to PNG
 * files.
 */
package com.jallevia.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Workspace;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.widget.clock.AnalogClockWidget;
import com.jallevia.widget.clock.ClockSettingActivity;
import com.jallevia.widget.clock.ClockView;
import com.jallevia.widget.clock.IosClockWidget;
import com.jallevia.widget.clock.IosClockWidget4x2;
import com.jallevia.widget.freestyle.AppPickerActivity;
import com.jallevia.widget.freestyle.FreeStyleSelectStyleActivity;
import com.jallevia.widget.freestyle.FreeStyleSettingActivity;
import com.jallevia.widget.freestyle.util.ShapeView;
import com.liblauncher.util.TimeTickHelper;
import com.model.x.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The clock and free-style widgets as a user adds and uses them on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {
    /**
     * Installed by the clock test so that clicking a clock widget has an activity to resolve;
     * assertOpensClock expects exactly this component.
     */
    private static final ComponentName CLOCK_APP =
            new ComponentName("com.google.android.deskclock", "com.android.deskclock.DeskClock");
    /**
     * Captured when the instance is built, before any test body runs; JUnit builds a fresh
     * instance per test, so this is the zone in force when that test started.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    /**
     * Kept so the restart test can pause, stop and destroy the first launcher before start()
     * builds a second one and reassigns both fields.
     */
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @After
    public void tearDown() {
        // The default zone is JVM-wide and the clock test moves it by three hours; without this,
        // later tests would compute expected angles in the shifted zone.
        TimeZone.setDefault(savedZone);
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every task due by
        // then; the extra idle() drains anything still due at the new time, so idle(0) just
        // flushes pending work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Overload of app() told apart by its argument; it yields distinct components such as
     * com.example.app2/com.example.app2.Main.
     */
    private static ComponentName app(int i) {
        return new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
    }

    /**
     * Registers the activity twice: as a result for MAIN/LAUNCHER queries, and as a known activity
     * so that an intent naming the component resolves.
     */
    private static void install(ComponentName cn, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = cn.getPackageName();
        ri.activityInfo.name = cn.getClassName();
        ri.activityInfo.exported = true;
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = cn.getPackageName();
        ri.activityInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        shadowOf(app().getPackageManager()).addOrUpdateActivity(ri.activityInfo);
    }

    private void start() {
        // commit() writes synchronously, so the value is stored before the activity is built on
        // the next statement.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("home_gesture_guide_shown", true).commit();
        // setup() carries the activity through create, start, postCreate, resume and visible; the
        // HOME intent matches how a launcher is started.
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        launcher = controller.get();
        idle(0);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type that isShown() (it and
     * every ancestor visible), or null when none is.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the widgets view and taps entry {@code label}. */
    private void pick(int label) {
        // Entries are matched by comparing the resolved label string with each adapter item, so
        // the items must be those strings; fail() stops the test when no entry matches.
        launcher.showWidgetsView(false, true);
        idle(0);
        ListView list = find(launcher.mDragLayer, ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (launcher.getString(label).equals(list.getItemAtPosition(i))) {
                // idle(0) afterwards lets the launcher finish the work the click posted before the
                // caller looks for the widget.
                list.performItemClick(null, i, i);
                idle(0);
                return;
            }
        }
        fail();
    }

    /** The widget of {@code type} on the current or a later page (then shown); checks its spans. */
    private <T extends View> T onPage(Class<T> type, int spanX, int spanY) {
        // The scan starts at mCurrentPage, so callers reset to page 0 first when the widget may
        // sit on an earlier page, as the restart and screenshot tests do.
        Workspace ws = launcher.mWorkspace;
        for (int p = ws.mCurrentPage; p < ws.getChildCount(); p++) {
            // Workspace children that are not CellLayout pages are skipped rather than searched.
            T view = ws.getChildAt(p) instanceof CellLayout ? find(ws.getChildAt(p), type) : null;
            if (view != null) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
                assertEquals(spanX, lp.cellHSpan);
                assertEquals(spanY, lp.cellVSpan);
                // Switching to the found page makes it the current one, so later searches from
                // this page still see it.
                ws.setCurrentPage(p);
                idle(0);
                return view;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void assertAngle(float expected, View hand, float tolerance) {
        // Compares modulo 360 on the shorter arc; for example expected 359 and rotation 1 give d =
        // 358, and min(358, 2) = 2 is within tolerance. Sums above 360, like hour + 90, wrap the
        // same way.
        float d = Math.abs(hand.getRotation() - expected) % 360;
        assertTrue(Math.min(d, 360 - d) <= tolerance);
    }

    /** Clears the hands; the per-second ticker, then a minute tick, must each set the time again. */
    private static void assertTicks(View clock) {
        View[] hands = {clock.findViewById(R.id.clock_hour), clock.findViewById(R.id.clock_minute),
                clock.findViewById(R.id.clock_second)};
        // Round 0 checks the per-second ticker and round 1 the minute broadcast; resetting every
        // hand to 1f first proves each path rewrote the rotation itself.
        for (int round = 0; round < 2; round++) {
            for (View hand : hands) hand.setRotation(1f);
            if (round == 0) {
                idle(1000);
            } else {
                // No-op after attach, unless a view left by an earlier test (other Application) reset the list.
                TimeTickHelper.register(clock.getContext(), (TimeTickHelper.Listener) clock);
                app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
                idle(0);
            }
            Calendar now = Calendar.getInstance();
            int h = now.get(Calendar.HOUR), m = now.get(Calendar.MINUTE), s = now.get(Calendar.SECOND);
            // Hour hand: 30° per hour, 0.5° per minute, 1/120° per second, so 3:20:30 gives 90 +
            // 10 + 0.25 = 100.25. Minute hand: 6° per minute plus 0.1° per second, so 20:30 gives
            // 123.
            assertAngle(h * 30 + m / 2f + s / 120f, hands[0], 0.1f);
            assertAngle(m * 6 + s / 10f, hands[1], 0.5f);
            // Tolerance widens to 18°, three seconds at 6° per second.
            assertAngle(s * 6, hands[2], 18f);
        }
    }

    private void assertOpensClock(View clock) {
        // getNextStartedActivity consumes the recorded start, so every call checks the intent sent
        // by this click alone.
        clock.performClick();
        assertEquals(CLOCK_APP, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void clocks_fromTheWidgetsView_tickAndOpenTheClockApp() {
        // Installed before start() so the package manager already knows the clock app when the
        // launcher comes up.
        install(CLOCK_APP, "Clock");
        start();
        pick(R.string.widget_label_clock);
        ClockView clock = onPage(ClockView.class, 2, 2);
        // Runs 2.5 s of looper time so delayed work posted after placement has run before the
        // hands are checked.
        idle(2500);

        assertTicks(clock);
        assertOpensClock(clock);
        // A zone change of +3 hours turns the hour hand by 90 degrees.
        float hour = clock.findViewById(R.id.clock_hour).getRotation();
        // The offset is taken at the current instant, so any daylight shift is included; adding
        // 10,800,000 ms (three hours) at 30° per hour turns the hour hand 90°.
        TimeZone.setDefault(new SimpleTimeZone(savedZone.getOffset(System.currentTimeMillis()) + 3 * 3600000, "+3"));
        app().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        idle(0);
        assertAngle(hour + 90, clock.findViewById(R.id.clock_hour), 0.5f);

        pick(R.string.widget_label_ios_clock);
        IosClockWidget ios = onPage(IosClockWidget.class, 2, 2);
        idle(2500);
        assertTicks(ios);
        assertOpensClock(ios);

        // World clocks (fixed zones): second hands turn.
        for (int kind = 0; kind < 2; kind++) {
            // kind 0 expects IosClockWidget4x2 spanning 4x2, and kind 1 expects AnalogClockWidget
            // spanning 4x4; only the first second hand is checked for movement.
            pick(kind == 0 ? R.string.widget_label_world_clock_4x2 : R.string.widget_label_world_clock_4x4);
            View world = kind == 0 ? onPage(IosClockWidget4x2.class, 4, 2) : onPage(AnalogClockWidget.class, 4, 4);
            idle(2500);
            world.findViewById(R.id.clock_second_1).setRotation(1f);
            idle(1000);
            assertTrue(world.findViewById(R.id.clock_second_1).getRotation() != 1f);
            assertOpensClock(world);
        }
    }

    @Test
    public void clockTheme_chosenInSettings_isReappliedOnHome() {
        start();
        pick(R.string.widget_label_clock);
        ImageView dial = onPage(ClockView.class, 2, 2).findViewById(R.id.clock_dial);
        // getCreatedFromResId reports the drawable resource the dial image was loaded from.
        assertEquals(R.drawable.clock_theme_default_first_dial, shadowOf(dial.getDrawable()).getCreatedFromResId());

        // The picker is opened from the settings' desktop screen.
        com.jallevia.launcher.LauncherSetting ls = Robolectric.buildActivity(com.jallevia.launcher.LauncherSetting.class).setup().get();
        android.preference.PreferenceScreen desktop = (android.preference.PreferenceScreen) ls.findPreference("desktop");
        // The desktop screen is clicked before the clock-theme preference, which is then clicked
        // with that screen as its parent.
        desktop.performClick(ls.getPreferenceScreen());
        ls.findPreference("pref_clock_theme").performClick(desktop);
        ListView rows = find(open(ClockSettingActivity.class, shadowOf(ls).getNextStartedActivity()).get()
                .getWindow().getDecorView(), ListView.class);
        // Row 1 is the second theme; the key is read back through the launcher as context.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals("kk_clock_theme_key_default_second", SettingData.getWidgetClockThemeKey(launcher));
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Only the last broadcast is checked, so the update must be the final intent sent by the
        // row click.
        assertEquals("action_clock_view_update", sent.get(sent.size() - 1).getAction());
        idle(0);
        // The same ImageView is checked again, so the broadcast must restyle the placed clock in
        // place rather than replace it.
        assertEquals(R.drawable.clock_theme_default_second_dial, shadowOf(dial.getDrawable()).getCreatedFromResId());
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // A start aimed at the wrong class fails here instead of building an unrelated activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Adds a free-style widget through its screens with {@code apps} apps; returns it from home. */
    private ShapeView addFreeStyle(int styleId, int apps, int countStep, boolean names) {
        pick(R.string.widget_label_free_style);
        ActivityController<FreeStyleSelectStyleActivity> select =
                open(FreeStyleSelectStyleActivity.class, shadowOf(launcher).getNextStartedActivity());
        // The widget id travels in the "appWidgetId" extra; -1 is returned when it is missing.
        int id = select.getIntent().getIntExtra("appWidgetId", -1);
        select.get().findViewById(styleId).performClick();
        ShadowActivity.IntentForResult forSetting = shadowOf(select.get()).getNextStartedActivityForResult();
        // The style screen starts the settings screen with the widget id as its request code.
        assertEquals(id, forSetting.requestCode);
        FreeStyleSettingActivity setting = open(FreeStyleSettingActivity.class, forSetting.intent).get();

        setting.findViewById(R.id.shape).performClick();
        ShadowActivity.IntentForResult forPicker = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(4001, forPicker.requestCode);
        AppPickerActivity picker = open(AppPickerActivity.class, forPicker.intent).get();
        idle(0);
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // getChildAt only returns rows currently laid out, so apps must not exceed the visible
        // rows; rows are picked in list order, so app(i) lands at slot i.
        for (int i = 0; i < apps; i++) list.performItemClick(list.getChildAt(i), i, i);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        ShadowActivity shadow = shadowOf(picker);
        // Robolectric routes no results between separately built activities; receiveResult looks
        // up the request recorded for forPicker.intent, so the setting screen sees request code
        // 4001 with the picker's result.
        shadowOf(setting).receiveResult(forPicker.intent, shadow.getResultCode(), shadow.getResultIntent());
        ShapeView.ShapeStyle preview = ((ShapeView) setting.findViewById(R.id.shape)).getShapeStyle();
        assertNotNull(preview.appAt(apps - 1));
        // The preview must hold exactly apps entries: slot apps - 1 filled and slot apps empty.
        assertNull(preview.appAt(apps));

        ((SeekBar) setting.findViewById(R.id.application_count)).setProgress(countStep);
        ((Switch) setting.findViewById(R.id.show_applicationname)).setChecked(names);
        setting.findViewById(R.id.ok).performClick();
        assertTrue(setting.isFinishing());
        // The settings' result code is forwarded to the style screen with no data, which must then
        // send the create broadcast and finish.
        shadowOf(select.get()).receiveResult(forSetting.intent, shadowOf(setting).getResultCode(), null);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals("com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE", sent.get(sent.size() - 1).getAction());
        assertTrue(select.get().isFinishing());
        select.pause().stop().destroy();
        idle(0);
        // The style screen is torn down and the looper drained before the widget is looked up on
        // home.
        ShapeView widget = onPage(ShapeView.class, 4, 4);
        assertEquals(id, widget.getShapeStyle().getWidgetId());
        return widget;
    }

    @Test
    public void freeStyle_setUp_isPlacedAndSurvivesARestart() {
        for (int i = 0; i < 4; i++) install(app(i), "App " + i);
        start();
        ShapeView.ShapeStyle style = addFreeStyle(R.id.heart_style, 3, 2, false).getShapeStyle();
        // With count step 2 the stored style reports an app count of 12.
        assertEquals(102, style.getPattern());
        assertEquals(12, style.getAppCount());
        assertFalse(style.isShowTitle());
        assertEquals(app(1), style.appAt(1));
        // A clock is added after the free-style widget so that the restart must restore both; the
        // last lines check the clock on a later search from page 0.
        pick(R.string.widget_label_clock);

        // The second launcher shares nothing in memory with the first, so whatever reappears was
        // persisted.
        controller.pause().stop().destroy();
        start();
        idle(500);
        launcher.mWorkspace.setCurrentPage(0);
        ShapeView.ShapeStyle again = onPage(ShapeView.class, 4, 4).getShapeStyle();
        assertEquals(style.getWidgetId(), again.getWidgetId());
        assertEquals(app(2), again.appAt(2));
        // Edit: a tap beside the icons opens the widget's settings (4002); OK there redraws it.
        ShapeView placed = onPage(ShapeView.class, 4, 4);
        long t = SystemClock.uptimeMillis();
        // The touch lands at (1, 1), the widget's top-left corner, with up 50 ms after down so it
        // reads as a tap.
        placed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        placed.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.IntentForResult edit = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(4002, edit.requestCode);
        FreeStyleSettingActivity setting = open(FreeStyleSettingActivity.class, edit.intent).get();
        ((Switch) setting.findViewById(R.id.show_applicationname)).setChecked(true);
        setting.findViewById(R.id.ok).performClick();
        idle(0);
        assertTrue(placed.getShapeStyle().isShowTitle());
        assertEquals(app(2), placed.getShapeStyle().appAt(2));
        launcher.mWorkspace.setCurrentPage(0);
        onPage(ClockView.class, 2, 2);
    }

    @Test
    public void freeStyle_leftWithoutAStyle_reopensTheWidgetsView() {
        start();
        pick(R.string.widget_label_free_style);
        // Picking free-style leaves no visible widgets list while its style screen is started.
        assertNull(find(launcher.mDragLayer, ListView.class));
        open(FreeStyleSelectStyleActivity.class, shadowOf(launcher).getNextStartedActivity()).pause().stop().destroy();
        // The style screen is destroyed without a choice; after a second of looper time the list
        // is shown again.
        idle(1000);
        assertNotNull(find(launcher.mDragLayer, ListView.class));
    }

    private void shot(String file) throws Exception {
        // A second of looper time lets pending layout and clock updates run before the frame is
        // drawn.
        idle(1000);
        View root = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; PNG output is lossless, so quality 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * NATIVE graphics mode makes draw() produce real pixels instead of blank bitmaps.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeWithClocks_png() throws Exception {
        start();
        pick(R.string.widget_label_world_clock_4x2);
        pick(R.string.widget_label_clock);
        pick(R.string.widget_label_ios_clock);
        // The clocks may sit on different pages; resetting to page 0 lets onPage find and show the
        // page holding the iOS clock.
        launcher.mWorkspace.setCurrentPage(0);
        onPage(IosClockWidget.class, 2, 2);
        shot("target/home-clocks.png");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeWithFreeStyle_png() throws Exception {
        for (int i = 0; i < 6; i++) install(app(i), "App " + i);
        start();
        addFreeStyle(R.id.ring_style, 6, 1, true);
        shot("target/home-freestyle.png");
    }
}

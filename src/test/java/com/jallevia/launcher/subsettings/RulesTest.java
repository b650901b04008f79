/*
 * Drives the launcher's settings screens and one service under Robolectric, checking the numeric
 * rules behind them: picker ranges, how seek-bar progress maps to stored scales and text sizes,
 * how grid size caps the scale bars, when the drawer scale shrinks, what the prime gate refuses,
 * and when the floating handle's view is added. Each test opens a screen through the inherited
 * harness, clicks a preference, works the latest dialog, then reads the outcome from SettingData
 * or the harness's queues. Utilities.IS_IOS_LAUNCHER is static state that gridRanges flips, so it
 * is cleared after every test.
 */
package com.jallevia.launcher.subsettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.jallevia.launcher.DrawerPrefActivity;
import com.jallevia.launcher.FloatWindowService;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** The rules the sub-screens rest on: ranges, snapping, caps, prime, permission, drawer fit. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends SettingsHarness {

    /**
     * Runs even when a test fails between setting and clearing the flag, so later tests never see
     * the narrowed ranges.
     */
    @After
    public void reset() {
        Utilities.IS_IOS_LAUNCHER = false;
    }

    static NumberPicker picker(int id) {
        return (NumberPicker) dialog().findViewById(id);
    }

    /**
     * The scale and text-size dialogs all use this one seek-bar id, so the same helper serves the
     * desktop scale, drawer scale and text-size tests.
     */
    static SeekBar bar() {
        return (SeekBar) dialog().findViewById(R.id.drawerIconSizeseekBar);
    }

    @Test
    public void gridRanges() {
        open("desktop");
        click("pref_desktop_grid_size");
        assertEquals(2, picker(R.id.picker1).getMinValue());
        assertEquals(10, picker(R.id.picker2).getMaxValue());
        // Reopening with the flag on narrows picker1's minimum to 4 and picker2's maximum to 8, so
        // the bounds are read when the dialog is built.
        Utilities.IS_IOS_LAUNCHER = true;
        click("pref_desktop_grid_size");
        assertEquals(4, picker(R.id.picker1).getMinValue());
        assertEquals(8, picker(R.id.picker2).getMaxValue());
        Utilities.IS_IOS_LAUNCHER = false;
        open("folder");
        click("pref_max_folder_grid_size");
        assertEquals(10, picker(R.id.picker1).getMaxValue());
        assertEquals(1, picker(R.id.picker2).getMinValue());
        assertEquals(5, picker(R.id.picker2).getMaxValue());
    }

    /**
     * Opens a fresh dialog, moves the bar and presses OK, so each call returns what one complete
     * edit stores.
     */
    private float desktopScaleAt(int progress) {
        click("pref_desktop_icon_scale");
        bar().setProgress(progress);
        ok();
        return SettingData.getDesktopIconScale(app());
    }

    @Test
    public void iconScaleSnapsToTenPercentSteps() {
        open("desktop");
        // Progress 89 stores 1.0 and 90 stores 1.1, so the bar snaps to tenths with the boundary
        // between those positions; 0 and 160 give the ends, 0.6 and 1.4.
        assertEquals(1.0f, desktopScaleAt(89), 0.001f);
        assertEquals(1.1f, desktopScaleAt(90), 0.001f);
        assertEquals(0.6f, desktopScaleAt(0), 0.001f);
        assertEquals(1.4f, desktopScaleAt(160), 0.001f);
        click("pref_desktop_icon_scale");
        assertEquals(160, bar().getProgress());
    }

    /**
     * Writes the grid straight into SettingData, then asks for full progress 160 without pressing
     * OK; a smaller result is the cap the dialog applied, and nothing is stored.
     */
    private int desktopCap(int rows, int cols) {
        SettingData.setDesktopGridRow(app(), rows);
        SettingData.setDesktopGridColumn(app(), cols);
        click("pref_desktop_icon_scale");
        bar().setProgress(160);
        return bar().getProgress();
    }

    @Test
    public void desktopScaleCapsFromGrid() {
        open("desktop");
        // 5x5 and 6x4 keep the full 160, while 6x5 caps at 100 and 6x6 at 80.
        assertEquals(160, desktopCap(5, 5));
        assertEquals(160, desktopCap(6, 4));
        assertEquals(100, desktopCap(6, 5));
        assertEquals(80, desktopCap(6, 6));
    }

    private int drawerCap(int rows, int cols) {
        // The drawer dialog takes its grid from the shared device profile rather than from
        // SettingData, so rows and columns are set there before asking for progress 100.
        LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().allAppsPortraitGridNumRows = rows;
        LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().allAppsPortraitGridNumCols = cols;
        click("pref_drawer_icon_scale");
        bar().setProgress(100);
        return bar().getProgress();
    }

    @Test
    public void drawerScaleCapsFromDrawerGrid() {
        start(DrawerPrefActivity.class);
        // 5x4 and 7x5 keep 100, while 6x5 caps at 70 and 6x6 at 60, so the cap does not simply
        // fall as the cell count grows.
        assertEquals(100, drawerCap(5, 4));
        assertEquals(100, drawerCap(7, 5));
        assertEquals(70, drawerCap(6, 5));
        assertEquals(60, drawerCap(6, 6));
    }

    @Test
    public void drawerIconScaleRoundTrips() {
        // 0.57 and 1.23 lie off any tenth, yet OK on an untouched dialog must store each
        // unchanged; the summary shows the rounded percent, 0.57 giving "57%".
        for (float stored : new float[]{0.57f, 0.85f, 1.0f, 1.23f, 1.4f}) {
            SettingData.setDrawerIconScalePort(app(), stored);
            start(DrawerPrefActivity.class);
            click("pref_drawer_icon_scale");
            ok();
            assertEquals(stored, SettingData.getDrawerIconScalePort(app()), 0.001f);
            assertEquals(Math.round(stored * 100) + "%", pref("pref_drawer_icon_scale").getSummary());
        }
    }

    @Test
    public void drawerShrinksToFitOnlyAboveDefault() {
        SettingData.setDrawerIconScalePort(app(), 1.2f);
        start(DrawerPrefActivity.class);
        click("pref_drawer_grid_size");
        DrawerTest.grid(2, 2);
        assertEquals(1.2f, SettingData.getDrawerIconScalePort(app()), 0.001f);
        click("pref_drawer_grid_size");
        DrawerTest.grid(10, 10);
        float shrunk = SettingData.getDrawerIconScalePort(app());
        assertTrue(shrunk < 1.2f);
        assertTrue(shrunk > 0.45f);
        // The shrunk value must be 1.2 less a whole number of 0.05 steps, 0.9 being six steps; the
        // 0.01 tolerance absorbs float error in the division.
        float steps = (1.2f - shrunk) / 0.05f;
        assertEquals(Math.round(steps), steps, 0.01f);
    }

    @Test
    public void textSizeSnapsToBands() {
        open("desktop");
        click("pref_desktop_text_size");
        int max = bar().getMax();
        // Uses max read at runtime; one above the middle stores 1.0 and reopening shows exactly
        // max*4/8, so with a max of 80 the value 41 comes back as 40.
        bar().setProgress(max * 4 / 8 + 1);
        ok();
        assertEquals(1.0f, SettingData.getDesktopTextSize(app()), 0.001f);
        click("pref_desktop_text_size");
        assertEquals(max * 4 / 8, bar().getProgress());
    }

    @Test
    public void paidUserPassesEveryGate() {
        unlock();
        open("desktop");
        // A click toggles the box, so finding it checked shows the gate let the change stand.
        assertTrue(this.<CheckBoxPreference>click("pref_desktop_transparent_status_bar_clone").isChecked());
        assertTrue(this.<CheckBoxPreference>click("pref_persistent_search_bar").isChecked());
        open("gesture");
        click("pref_guesture_pinch_in");
        assertFalse(primeShown());
        assertEquals("com.jallevia.launcher.gesture.AppChooserActivity", name(started()));
        open("dock");
        assertTrue(this.<CheckBoxPreference>click("pref_dock_allow_widgets_in_dock").isChecked());
    }

    @Test
    public void lockedUserRefusedEverywhere() {
        open("gesture");
        // primeShown looks only at the latest dialog, so each one is dismissed; one left showing
        // would pass the next key's assertion by itself.
        for (String k : new String[]{"pref_guesture_pinch_out", "pref_guesture_desktop_double_tap",
                "pref_guesture_two_fingers_up", "pref_guesture_two_fingers_rotate_cw"}) {
            click(k);
            assertTrue(k, primeShown());
            finishDialogs();
        }
        assertNull(started());
        open("theme");
        assertFalse(pref("pref_theme_select_font").getOnPreferenceChangeListener()
                .onPreferenceChange(pref("pref_theme_select_font"), "/x.ttf"));
    }

    private int handles(boolean granted) {
        // Permission is set before the service is created; the count of window-manager views
        // removed on destroy is taken as the handles the service added, 1 with permission and 0
        // without.
        ShadowSettings.setCanDrawOverlays(granted);
        org.robolectric.android.controller.ServiceController<FloatWindowService> c =
                Robolectric.buildService(FloatWindowService.class, new Intent()).create().startCommand(0, 1);
        org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(
                app().getSystemService(Context.WINDOW_SERVICE));
        int n = wm.getViews().size();
        c.destroy();
        return n - wm.getViews().size();
    }

    @Test
    public void handleOnlyWithOverlayPermission() {
        assertEquals(1, handles(true));
        assertEquals(0, handles(false));
    }
}

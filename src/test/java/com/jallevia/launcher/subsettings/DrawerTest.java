/*
 * Tests the drawer settings, which live in their own DrawerPrefActivity and are reached from the
 * childless drawer entry of the main settings. drawer() starts that activity through the harness.
 * grid() fills both number pickers of the current grid dialog before confirming. Each test clicks
 * a key, then checks summaries, the app-state singleton's device profile, SettingData or raw
 * shared preferences. For the chooser-backed entries it feeds results back by request code.
 */
package com.jallevia.launcher.subsettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallevia.launcher.DrawerPrefActivity;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The drawer settings, reached from the settings' Drawer entry. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends SettingsHarness {

    @After
    public void reset() {
        // Static, so resetting it keeps the iOS path set by the hide-apps test out of the swipe
        // test, which expects the flag off.
        Utilities.IS_IOS_LAUNCHER = false;
    }

    DrawerPrefActivity drawer() {
        return start(DrawerPrefActivity.class);
    }

    /**
     * Takes rows then columns, the order the summary prints them in. It must be called while the
     * grid dialog is the current dialog.
     */
    static void grid(int rows, int cols) {
        ((NumberPicker) dialog().findViewById(R.id.picker1)).setValue(rows);
        ((NumberPicker) dialog().findViewById(R.id.picker2)).setValue(cols);
        ok();
    }

    @Test
    public void drawerEntryOpensDrawerSettings() {
        LauncherSetting ls = start(LauncherSetting.class);
        PreferenceScreen entry = (PreferenceScreen) ls.findPreference("drawer");
        // The entry holds no child preferences, so its click shows no dialog and starts the drawer
        // activity instead.
        assertEquals(0, entry.getPreferenceCount());
        entry.performClick(ls.getPreferenceScreen());
        assertNull(entry.getDialog());
        assertEquals(DrawerPrefActivity.class.getName(), name(started()));
        assertEquals(app().getString(R.string.pref_drawer_title), String.valueOf(drawer().getActionBar().getTitle()));
    }

    @Test
    public void swipeRemovedOffIos() {
        drawer();
        // With the flag off, the swipe option is removed from the screen, so the lookup finds
        // nothing.
        assertNull(pref("pref_drawer_swipe"));
    }

    @Test
    public void gridAboveDefaultShrinksIcons() {
        drawer();
        click("pref_drawer_grid_size");
        grid(10, 10);
        assertEquals("10 x 10", pref("pref_drawer_grid_size").getSummary());
        // The chosen rows reach the shared device profile at once, not only the stored preference.
        assertEquals(10, LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().allAppsPortraitGridNumRows);
        float scale = SettingData.getDrawerIconScalePort(app());
        // For a 10 x 10 grid the portrait icon scale is expected below 1.0 but at or above 0.45.
        assertTrue(scale < 1f && scale >= 0.45f);
    }

    @Test
    public void landscapeGrid() {
        drawer();
        click("pref_drawer_landscape_grid_size");
        grid(4, 6);
        assertEquals("4 x 6", pref("pref_drawer_landscape_grid_size").getSummary());
        assertEquals(4, LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().allAppsLandscapeGridNumRows);
        // Rows overflow more than columns: items scale by the rows.
        click("pref_drawer_landscape_grid_size");
        grid(6, 10);
        // For 6 x 10 the landscape item scale is expected to be exactly 0.5.
        assertEquals(0.5f, prefs().getFloat("pref_drawer_item_scale_size_land", 0), 0.001f);
    }

    @Test
    public void verticalDisablesEffect() {
        drawer();
        click("pref_drawer_slide_orientation");
        item(1);
        // Vertical sliding is stored and disables the transition effect option.
        assertFalse(pref("pref_drawer_transition_effect").isEnabled());
        assertTrue(SettingData.getIsVerticalOrientation(app()));
    }

    @Test
    public void transitionAnimationStored() {
        drawer();
        click("pref_drawer_transition_animation");
        item(1);
        assertNotNull(prefs().getString("pref_drawer_transition_animation", null));
    }

    @Test
    public void iconScaleRoundTrip() {
        SettingData.setDrawerIconScalePort(app(), 1.0f);
        drawer();
        click("pref_drawer_icon_scale");
        SeekBar bar = (SeekBar) dialog().findViewById(R.id.drawerIconSizeseekBar);
        TextView label = (TextView) dialog().findViewById(R.id.drawerIconSizetextView);
        // With a stored scale of 1.0 the bar starts at 60 and reads 100%, and progress 0 reads
        // 40%. So each step adds one percent to a 40% floor.
        assertEquals(60, bar.getProgress());
        assertEquals("100%", label.getText().toString());
        bar.setProgress(0);
        assertEquals("40%", label.getText().toString());
        bar.setProgress(60);
        ok();
        assertEquals(1.0f, SettingData.getDrawerIconScalePort(app()), 0.001f);
        assertEquals("100%", pref("pref_drawer_icon_scale").getSummary());
    }

    @Test
    public void textSize() {
        drawer();
        click("pref_drawer_text_size");
        SeekBar bar = (SeekBar) dialog().findViewById(R.id.drawerIconSizeseekBar);
        bar.setProgress(bar.getMax());
        ok();
        assertEquals(1.4f, SettingData.getDrawerTextSize(app()), 0.001f);
        assertEquals("140%", pref("pref_drawer_text_size").getSummary());
    }

    @Test
    public void bgStyleLightDarkAndCustom() {
        drawer();
        click("pref_drawer_bg_color_style");
        item(1);
        // The Light entry forces the label colour to 0xff000000, and the third entry forces
        // 0xffffffff.
        assertEquals("Light", SettingData.getDrawerBgColorStyle(app()));
        assertEquals(0xff000000, prefs().getInt("pref_drawer_icon_label_color", 0));
        click("pref_drawer_bg_color_style");
        item(2);
        assertEquals(0xffffffff, prefs().getInt("pref_drawer_icon_label_color", 0));
        click("pref_drawer_bg_color_style");
        // The sixth entry opens a colour grid. Tapping its fifth swatch and idling the looper
        // stores that colour as the custom background.
        item(5);
        find(dialog().getWindow().getDecorView(), android.widget.GridLayout.class).getChildAt(4).performClick();
        idle();
        assertEquals(0xfff44336, SettingData.getDrawerCustomBgColor(app()));
    }

    @Test
    public void labelColourPicker() {
        drawer();
        click("pref_drawer_icon_label_color");
        // The tenth swatch, at index 9, is stored as the label colour.
        find(dialog().getWindow().getDecorView(), android.widget.GridLayout.class).getChildAt(9).performClick();
        idle();
        assertEquals(0xff2196f3, prefs().getInt("pref_drawer_icon_label_color", 0));
    }

    @Test
    public void foldersLockedThenPaid() throws Exception {
        drawer();
        click("pref_drawer_folders");
        assertTrue(primeShown());
        // While locked, the click shows the prompt and starts nothing.
        assertNull(started());
        unlock();
        // A new drawer activity is started after unlocking, and the click is made on it.
        drawer();
        click("pref_drawer_folders");
        assertEquals("com.jallevia.launcher.ChoseAppsActivity", name(started()));
        ArrayList<ComponentName> apps = new ArrayList<>();
        apps.add(new ComponentName("a.b", "a.b.C"));
        // Request code 34 carries the chosen components as a parcelable list and is expected to
        // send the add-folder broadcast first.
        result(34, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_key_apps", apps));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.model.x.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT", sent.getAction());
    }

    @Test
    public void hideAppsJsonAndIosUnlock() throws Exception {
        drawer();
        click("pref_hide_apps");
        assertEquals("com.jallevia.launcher.ChoseAppsActivity", name(started()));
        // Request code 33 carries a JSON string of package names, which is stored exactly as
        // received.
        result(33, Activity.RESULT_OK, new Intent().putExtra("intent_key_apps", "[\"a.b\"]"));
        assertEquals("[\"a.b\"]", SettingData.getHideAppsJson(app()));
        Utilities.IS_IOS_LAUNCHER = true;
        // With the iOS flag on, request code 1101 with no data opens the hidden apps view.
        result(1101, Activity.RESULT_OK, null);
        assertEquals("com.jallevia.launcher.hide.HideAppsShowActivity", name(started()));
    }

    @Test
    public void togglesStored() {
        drawer();
        click("pref_drawer_enable_quick_A_Z_bar");
        assertTrue(prefs().contains("pref_drawer_enable_quick_A_Z_bar"));
    }

    @Test
    public void result1112Restarts() throws Exception {
        DrawerPrefActivity d = drawer();
        result(1112, Activity.RESULT_CANCELED, null);
        // Even a cancelled result on 1112 finishes this activity and starts a new drawer activity
        // in its place.
        assertTrue(d.isFinishing());
        assertEquals(DrawerPrefActivity.class.getName(), name(started()));
    }
}

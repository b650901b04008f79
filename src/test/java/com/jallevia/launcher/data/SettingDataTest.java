/*
 * Checks SettingData against the preference XMLs that the settings screens inflate. A
 * PreferenceActivity host loads one XML, the test changes list and check box values as a user
 * would, and SettingData getters must see the new values. The tests also cover setters that write
 * the string form those widgets read, clamping of the margin index, and gesture data packed and
 * unpacked by GestureActionUtil. They check the folder column that PrefsHelper writes and
 * restorePrefValue, which resets the grid row but keeps the unlock pattern and the hidden apps
 * list.
 */
package com.jallevia.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.TwoStatePreference;


import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.GestureActionUtil;
import com.model.x.launcher.R;

import launcher.common.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SettingData reads the keys and types the preference XMLs store, and keeps its own rules. */
@RunWith(RobolectricTestRunner.class)
public class SettingDataTest {

    /** Inflates one preference XML, as the settings screens do. */
    public static class Host extends PreferenceActivity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // The XML resource id arrives in the xml extra, so one host class serves every screen
            // under test.
            addPreferencesFromResource(getIntent().getIntExtra("xml", 0));
        }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * setup drives the activity through create, start and resume, so findPreference works on the
     * returned host.
     */
    private Host open(int xml) {
        Intent i = new Intent(ctx, Host.class).putExtra("xml", xml);
        return Robolectric.buildActivity(Host.class, i).setup().get();
    }

    @Test
    public void drawerXmlDefaultsAndValuesReachGetters() {
        Host h = open(R.xml.launcher_setting_drawer);
        // With nothing chosen yet, the getters return their own defaults: the Default style and
        // not vertical.
        assertEquals("Default", SettingData.getDrawerBgColorStyle(ctx));
        assertFalse(SettingData.getIsVerticalOrientation(ctx));

        ((ListPreference) h.findPreference("pref_drawer_slide_orientation")).setValue("Vertical");
        ((ListPreference) h.findPreference("pref_drawer_bg_color_style")).setValue("Blur wallpaper");
        assertTrue(SettingData.getIsVerticalOrientation(ctx));
        assertEquals("Blur wallpaper", SettingData.getDrawerBgColorStyle(ctx));
        // The Blur wallpaper style maps to the fixed opaque black colour.
        assertEquals(0xff000000, SettingData.getDrawerBgColor(ctx));

        ((ListPreference) h.findPreference("pref_drawer_bg_color_style")).setValue("Custom");
        SettingData.setDrawerIconBgColor(ctx, 0xff123456);
        // setDrawerIconBgColor writes the value that getDrawerCustomBgColor reads, and under the
        // Custom style getDrawerBgColor returns that value as well.
        assertEquals(0xff123456, SettingData.getDrawerCustomBgColor(ctx));
        assertEquals(0xff123456, SettingData.getDrawerBgColor(ctx));
    }

    @Test
    public void settingsXmlValuesReachGetters() {
        Host h = open(R.xml.launcher_settings);
        // Before the widgets change anything, the margin index is 0 and dock labels are off.
        assertEquals(0, SettingData.getDesktopHorizontalMargin(ctx));
        assertFalse(SettingData.getShowDockAppLabel(ctx));

        ((CheckBoxPreference) h.findPreference("pref_dock_show_label")).setChecked(true);
        ((CheckBoxPreference) h.findPreference("pref_desktop_hide_notification_bar")).setChecked(true);
        ((TwoStatePreference) h.findPreference("pref_enable_control_center")).setChecked(true);
        ((TwoStatePreference) h.findPreference("pref_enable_touch_to_open")).setChecked(true);
        ((CheckBoxPreference) h.findPreference("pref_night_mode_enable")).setChecked(true);
        ((ListPreference) h.findPreference("pref_desktop_horizontal_margin")).setValue("2");
        ((ListPreference) h.findPreference("pref_key_folder_preview_style")).setValue("6");
        assertTrue(SettingData.getShowDockAppLabel(ctx));
        assertTrue(SettingData.getDesktopHideNotificationBar(ctx));
        assertTrue(SettingData.getControlCenterEnable(ctx));
        assertTrue(SettingData.getEnableTouchToOpen(ctx));
        assertTrue(SettingData.getNightModeEnable(ctx));
        // List values are stored as strings and the getters parse them, so "2" reads back as 2 and
        // "6" as 6.
        assertEquals(2, SettingData.getDesktopHorizontalMargin(ctx));
        assertEquals(6, SettingData.getFolderPreviewStyle(ctx));

        // The setters write what the list and check boxes read back.
        SettingData.setDesktopVerticalMargin(ctx, 3);
        // The int setter stores "3" as a string, the form a ListPreference keeps, and the test
        // reads it through that preference's own SharedPreferences.
        assertEquals("3", ((ListPreference) h.findPreference("pref_desktop_vertical_margin")).getSharedPreferences()
                .getString("pref_desktop_vertical_margin", null));
        SettingData.setShowDockAppLabel(ctx, false);
        assertFalse(SettingData.getShowDockAppLabel(ctx));
    }

    @Test
    public void marginIndexStaysInsideTheEntries() {
        // 99 lies past the end of the entries array, and the getter clamps it to the last index;
        // with four entries, for example, it returns 3.
        SettingData.setDesktopHorizontalMargin(ctx, 99);
        int n = ctx.getResources().getStringArray(R.array.pref_desktop_margin_entries).length;
        assertEquals(n - 1, SettingData.getDesktopHorizontalMargin(ctx));
    }

    @Test
    public void gestureActionAndAppData() {
        // Swipe down reads as action 1 when nothing is stored.
        assertEquals(1, SettingData.getGuestureSwipeDown(ctx));
        // The action is stored as the string "6" under the gesture key and read back as the int 6.
        SettingData.setGuestureAction(ctx, "pref_guesture_pinch_out", "6");
        assertEquals(6, SettingData.getGuesturePinchOut(ctx));
        // A component and a label are packed into one string, and the label's semicolon and space
        // check that they survive the round trip.
        SettingData.setNotificationAppsPkg(ctx, "pref_guesture_pinch_out_string",
                GestureActionUtil.toStringData(new android.content.ComponentName("a.b", "a.b.C"), "Mail; work"));
        String[] d = GestureActionUtil.initStringData(SettingData.getNotificationAppsPkg(ctx, "pref_guesture_pinch_out_string"));
        // In the unpacked fields, index 0 holds the package and index 2 holds the label.
        assertEquals("a.b", d[0]);
        assertEquals("Mail; work", d[2]);
        // Null input still yields a three-element array, so callers can index it without a check.
        assertEquals(3, GestureActionUtil.initStringData(null).length);
    }

    @Test
    public void folderColumnIsWhatPrefsHelperWrites() {
        // The key is written through PrefsHelper into the default file, which is the file
        // SettingData reads.
        PrefsHelper.getInstance(ctx).putInt(PrefsHelper.getPrefName(ctx), "pref_max_folder_grid_column_size", 5);
        assertEquals(5, SettingData.getMaxFolderGridColumn(ctx));
    }

    @Test
    public void defaultsAndRestoreKeepThePatternLock() {
        assertEquals(SettingData.DESKTOP_ROWS, SettingData.getDesktopGridRow(ctx));
        assertEquals("kk_clock_theme_key_default_first", SettingData.getWidgetClockThemeKey(ctx));
        assertEquals("", SettingData.getCommonChangeUnlockPattern(ctx));
        assertTrue(SettingData.getIsFirstToControlSetting(ctx));

        SettingData.setDesktopGridRow(ctx, 7);
        SettingData.setCommonChangeUnlockPattern(ctx, "0124");
        SettingData.setHideAppsJson(ctx, "[\"a/b\"]", true);
        // The first-run flag lives in its own preferences file, not in the default one.
        ctx.getSharedPreferences("ControlSettingFirstGuide", Context.MODE_PRIVATE).edit()
                .putBoolean("IsFirstToControlSetting", false).commit();
        assertFalse(SettingData.getIsFirstToControlSetting(ctx));

        // restorePrefValue puts the grid row back to DESKTOP_ROWS but keeps the pattern and the
        // hidden apps JSON written above.
        SettingData.restorePrefValue(ctx);
        assertEquals(SettingData.DESKTOP_ROWS, SettingData.getDesktopGridRow(ctx));
        assertEquals("0124", SettingData.getCommonChangeUnlockPattern(ctx));
        assertEquals("[\"a/b\"]", SettingData.getHideAppsJson(ctx));
    }
}

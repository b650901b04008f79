/*
 * Exercises the desktop settings screen and the dialogs its preferences open: number pickers for
 * the grid, list choices, seek bars for scales, and check-box confirmation dialogs. A test opens
 * the screen, clicks a key, changes the dialog's widgets and confirms. It then reads back
 * SettingData, raw shared preferences or the preference summary. Paid-feature switches are
 * expected to stay off and show the prompt until the harness unlocks them. The bar and title
 * helpers are shared with other settings tests, whose scale dialogs reuse the same seek bar id.
 */
package com.jallevia.launcher.subsettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.SearchStyleActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The desktop screen and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DesktopTest extends SettingsHarness {

    /**
     * Looks the seek bar up in whichever dialog is current, so it must be called after the click
     * that opens the scale dialog.
     */
    static SeekBar bar() {
        return (SeekBar) dialog().findViewById(R.id.drawerIconSizeseekBar);
    }

    /**
     * Reads the title through the Robolectric shadow and converts it with String.valueOf, so a
     * missing title compares as "null".
     */
    static String title() {
        return String.valueOf(shadowOf((AlertDialog) dialog()).getTitle());
    }

    @Test
    public void gridSize() {
        open("desktop");
        click("pref_desktop_grid_size");
        ((NumberPicker) dialog().findViewById(R.id.picker1)).setValue(6);
        ((NumberPicker) dialog().findViewById(R.id.picker2)).setValue(5);
        ok();
        assertEquals(6, SettingData.getDesktopGridRow(app()));
        assertEquals(5, SettingData.getDesktopGridColumn(app()));
        // The summary joins rows and columns with " x ", so picking 6 and 5 shows "6 x 5".
        assertEquals("6 x 5", pref("pref_desktop_grid_size").getSummary());
    }

    @Test
    public void margin() {
        open("desktop");
        click("pref_desktop_horizontal_margin");
        // The third entry is expected to store 2 and show Medium.
        item(2);
        assertEquals("Medium", pref("pref_desktop_horizontal_margin").getSummary());
        assertEquals(2, SettingData.getDesktopHorizontalMargin(app()));
    }

    @Test
    public void searchStyle() {
        // The flag is static, so clearing it first means the later check proves that this click
        // set it, not an earlier test.
        Launcher.sSearchOptionChanged = false;
        open("desktop");
        click("pref_search_style");
        item(2);
        assertTrue(Launcher.sSearchOptionChanged);
        assertEquals("google_search_style", prefs().getString("pref_search_style", null));
    }

    @Test
    public void searchBarStyleOpensFor1111() {
        LauncherSetting ls = open("desktop");
        click("pref_search_bar_style");
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(ls).getNextStartedActivityForResult();
        assertEquals(SearchStyleActivity.class.getName(), name(r.intent));
        // The style screen must be started for a result with request code 1111, so its reply
        // returns to the settings screen.
        assertEquals(1111, r.requestCode);
    }

    @Test
    public void persistentSearchBarLockedThenPaid() {
        open("desktop");
        // The first click is refused while locked. After unlock the same click checks the box and
        // stores true.
        assertFalse(this.<CheckBoxPreference>click("pref_persistent_search_bar").isChecked());
        assertTrue(primeShown());
        unlock();
        assertTrue(this.<CheckBoxPreference>click("pref_persistent_search_bar").isChecked());
        assertTrue(prefs().getBoolean("pref_persistent_search_bar", false));
    }

    @Test
    public void lockStoredAndHowToDialog() {
        open("desktop");
        click("pref_desktop_lock_desktop");
        assertTrue(prefs().getBoolean("pref_desktop_lock_desktop", false));
        click("pref_desktop_how_to_add_desktop");
        assertEquals(app().getString(R.string.pref_desktop_how_to_add_desktop_title), title());
    }

    @Test
    public void addNewAppsStored() {
        open("desktop");
        boolean before = this.<CheckBoxPreference>pref("pref_add_new_apps_icon_to_desktop").isChecked();
        click("pref_add_new_apps_icon_to_desktop");
        assertEquals(!before, prefs().getBoolean("pref_add_new_apps_icon_to_desktop", before));
    }

    @Test
    public void hideBarAfterConfirm() {
        open("desktop");
        CheckBoxPreference hide = click("pref_desktop_hide_notification_bar");
        // Hiding the notification bar asks for confirmation first, so the box stays off until the
        // dialog is accepted.
        assertFalse(hide.isChecked());
        ok();
        assertTrue(hide.isChecked());
        assertTrue(SettingData.getDesktopHideNotificationBar(app()));
        // Once the bar is hidden, the dark status icon option is disabled.
        assertFalse(pref("pref_desktop_status_dark_icon").isEnabled());
    }

    @Test
    public void darkIconStoredAndRelaunch() {
        open("desktop");
        assertTrue(this.<CheckBoxPreference>click("pref_desktop_status_dark_icon").isChecked());
        assertTrue(prefs().getBoolean("pref_desktop_status_dark_icon", false));
        // Any started activity counts as the relaunch; its target is not checked.
        assertNotNull(started());
    }

    @Test
    public void transparentBarLocked() {
        open("desktop");
        assertFalse(this.<CheckBoxPreference>click("pref_desktop_transparent_status_bar_clone").isChecked());
        assertTrue(primeShown());
        // The refused change relaunches nothing.
        assertNull(started());
    }

    @Test
    public void notificationAsksForListener() {
        open("desktop");
        assertFalse(this.<CheckBoxPreference>click("pref_desktop_show_notification").isChecked());
        assertEquals(app().getString(R.string.pref_desktop_show_notification_title), title());
    }

    @Test
    public void iconScale() {
        open("desktop");
        click("pref_desktop_icon_scale");
        // The bar runs from 0 to 160. Progress 120 is expected to store 1.2 and show 120%.
        assertEquals(160, bar().getMax());
        bar().setProgress(120);
        ok();
        assertEquals(1.2f, SettingData.getDesktopIconScale(app()), 0.001f);
        assertEquals("120%", pref("pref_desktop_icon_scale").getSummary());
    }

    @Test
    public void textSize() {
        open("desktop");
        click("pref_desktop_text_size");
        // Five eighths of the bar's range, truncated by integer division, is expected to land on
        // 1.1 and show 110%.
        bar().setProgress(bar().getMax() * 5 / 8);
        ok();
        assertEquals(1.1f, SettingData.getDesktopTextSize(app()), 0.001f);
        assertEquals("110%", pref("pref_desktop_text_size").getSummary());
    }

    /**
     * Opens the option's dialog, ticks the first check box found in its window and confirms, so
     * each option's dialog must contain a check box.
     */
    private void check(String key) {
        click(key);
        find(dialog().getWindow().getDecorView(), CheckBox.class).setChecked(true);
        ok();
    }

    @Test
    public void optionDialogs() {
        open("desktop");
        check("pref_desktop_fullscreen");
        // Choosing fullscreen also hides the notification bar, and the separate hide-bar switch
        // shows it as checked.
        assertTrue(SettingData.getDesktopHideNotificationBar(app()));
        assertTrue(this.<CheckBoxPreference>pref("pref_desktop_hide_notification_bar").isChecked());
        check("pref_desktop_transparent_input");
        assertTrue(prefs().getBoolean("pref_desktop_transparent_input", false));
        check("pref_desktop_recent_memory");
        assertTrue(prefs().getBoolean("pref_desktop_recent_memory", false));
        // The wallpaper folder entry is checked only by the title of the dialog it opens.
        click("pref_desktop_wallpaper_folder");
        assertEquals(app().getString(R.string.setb_wallpaper_folder_title), title());
    }
}

/*
 * Covers the dock and folder settings screens with the same open, click and dialog helpers as the
 * other settings tests. Scale dialogs are driven through DesktopTest.bar() because they share one
 * seek bar id. Each of those cases checks the stored float and the percent summary. The landscape
 * test changes the app-state singleton's device profile and restores it in a finally block. The
 * custom folder background test walks a pick-then-crop request chain with real image bytes, then
 * advances the main looper for a delayed broadcast.
 */
package com.jallevia.launcher.subsettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.NumberPicker;

import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.dock.DockBgSettingActivity;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dock and folder screens. */
@RunWith(RobolectricTestRunner.class)
public class DockFolderTest extends SettingsHarness {

    @Test
    public void dockBackground() {
        open("dock");
        click("pref_dock_bg");
        assertEquals(DockBgSettingActivity.class.getName(), name(started()));
    }

    @Test
    public void dockIconsSevenResetsMargin() {
        open("dock");
        click("pref_dock_icons");
        // The fifth entry stores "7", and choosing seven icons is expected to reset the stored
        // width margin to "0".
        item(4);
        assertEquals("7", prefs().getString("pref_dock_icons", null));
        assertEquals("0", prefs().getString("pref_dock_width_margin", null));
    }

    @Test
    public void dockIconSize() {
        open("dock");
        click("pref_dock_icon_size");
        DesktopTest.bar().setProgress(40);
        ok();
        // Progress 40 is expected to store 0.8 and show 80%.
        assertEquals(0.8f, SettingData.getDockIconSize(app()), 0.001f);
        assertEquals("80%", pref("pref_dock_icon_size").getSummary());
    }

    @Test
    public void showLabelStored() {
        // Cleared first because the static flag could still be set by an earlier test.
        Launcher.sDockInfoChanged = false;
        open("dock");
        boolean before = SettingData.getShowDockAppLabel(app());
        click("pref_dock_show_label");
        assertEquals(!before, SettingData.getShowDockAppLabel(app()));
        assertTrue(Launcher.sDockInfoChanged);
    }

    @Test
    public void landscapeKeepsStoredLabel() {
        SettingData.setShowDockAppLabel(app(), true);
        com.jallevia.launcher.DeviceProfile profile = com.jallevia.launcher.LauncherAppState.getInstance()
                .getDynamicGrid().getDeviceProfile();
        // The profile belongs to the app-state singleton and outlives the test, so the finally
        // block restores portrait even if an assertion fails.
        profile.isLandscape = true;
        try {
            open("dock");
            CheckBoxPreference label = pref("pref_dock_show_label");
            // In landscape the label switch shows off and is disabled, yet the true value stored
            // above stays untouched.
            assertFalse(label.isChecked());
            assertFalse(label.isEnabled());
            assertTrue(SettingData.getShowDockAppLabel(app()));
        } finally {
            profile.isLandscape = false;
        }
    }

    @Test
    public void widgetsInDockLocked() {
        open("dock");
        assertFalse(this.<CheckBoxPreference>click("pref_dock_allow_widgets_in_dock").isChecked());
        assertTrue(primeShown());
    }

    @Test
    public void dockHeight() {
        open("dock");
        click("pref_dock_height");
        DesktopTest.bar().setProgress(160);
        ok();
        // Dock height is read back as a raw float: progress 160 is expected to store 1.4 and show
        // 140%.
        assertEquals(1.4f, prefs().getFloat("pref_dock_height", 0f), 0.001f);
        assertEquals("140%", pref("pref_dock_height").getSummary());
    }

    @Test
    public void folderGrid() {
        open("folder");
        click("pref_max_folder_grid_size");
        ((NumberPicker) dialog().findViewById(R.id.picker1)).setValue(4);
        ((NumberPicker) dialog().findViewById(R.id.picker2)).setValue(3);
        ok();
        assertEquals(4, SettingData.getMaxFolderGridRow(app()));
        assertEquals(3, SettingData.getMaxFolderGridColumn(app()));
        assertEquals("4 x 3", pref("pref_max_folder_grid_size").getSummary());
    }

    @Test
    public void previewStyleSixDisablesBackground() {
        open("folder");
        click("pref_key_folder_preview_style");
        // Style index 6 disables the background option and marks folder info as changed.
        item(6);
        assertFalse(pref("pref_key_folder_preview_background").isEnabled());
        assertTrue(Launcher.sFolderInfoChanged);
    }

    @Test
    public void customBackgroundPicksImage() throws Exception {
        LauncherSetting ls = open("folder");
        click("pref_key_folder_preview_background");
        // Index 6 of the background list is expected to start a chooser with request code 1.
        item(6);
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(ls).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, r.intent.getAction());
        // The picked image goes to CROP (2); the cropped one is saved round and announced 2 s later.
        java.io.File png = new java.io.File(app().getCacheDir(), "pick.png");
        // A real 40 by 40 PNG is written to the cache, so the URI passed with both results points
        // at a decodable image.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.net.Uri uri = android.net.Uri.fromFile(png);
        result(1, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        r = shadowOf(ls).getNextStartedActivityForResult();
        assertEquals(2, r.requestCode);
        assertEquals("com.android.camera.action.CROP", r.intent.getAction());
        result(2, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(new java.io.File(com.weather.widget.CoroutineHelper.getWallpaperFile(), "temp.png").isFile());
        // Advancing the main looper by two seconds fires the delayed broadcast. The last broadcast
        // sent must be the folder background change.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        java.util.List<Intent> sent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Launcher.ACTION_FOLDER_BG_CHANGED, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void folderIconScale() {
        open("folder");
        click("pref_folder_icon_scale");
        // Progress 0, the bottom of the range, is expected to store 0.6.
        DesktopTest.bar().setProgress(0);
        ok();
        assertEquals(0.6f, SettingData.getFolderIconScale(app()), 0.001f);
    }

    @Test
    public void folderTextSize() {
        open("folder");
        click("pref_folder_text_size");
        DesktopTest.bar().setProgress(DesktopTest.bar().getMax());
        ok();
        assertEquals(1.4f, SettingData.getFolderTextSize(app()), 0.001f);
        assertEquals("140%", pref("pref_folder_text_size").getSummary());
    }

    @Test
    public void folderProFeaturesLocked() {
        open("folder");
        click("pref_folder_mult_add");
        assertTrue(primeShown());
        // Closing the prompt first makes dialog() below return the colour dialog rather than the
        // prompt.
        finishDialogs();
        // Picking a colour is refused for a locked user.
        click("pref_folder_background_color");
        // The fifth swatch is tapped and the looper idled so the posted handling runs. A locked
        // user sees the prompt again, and that colour is not stored.
        find(dialog().getWindow().getDecorView(), android.widget.GridLayout.class).getChildAt(4).performClick();
        idle();
        assertTrue(primeShown());
        assertNotEquals(0xfff44336, prefs().getInt("pref_folder_background_color", 0));
    }
}

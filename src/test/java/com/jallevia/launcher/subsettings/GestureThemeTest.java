/*
 * Exercises the gesture, notification center and theme screens, plus the path a chosen font takes
 * onto home screen labels. Most tests click a key and check the started activity, a stored value
 * or the paid-feature prompt. A few reach private members of LauncherSetting by reflection, to run
 * code that otherwise needs a dialog button or a resume. The font tests create font files under
 * external storage and build the Launcher activity with one app. They pass through the theme
 * screen with pickFirstFromHome and read the typeface from the first workspace label.
 */
package com.jallevia.launcher.subsettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevia.launcher.BubbleTextView;
import com.jallevia.launcher.ColorThemeSettingActivity;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.ThemeChooser;
import com.jallevia.launcher.Workspace;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.launcher.home.HomeTestBase;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Gestures, notification center, counters and theme. */
@RunWith(RobolectricTestRunner.class)
public class GestureThemeTest extends SettingsHarness {

    @Test
    public void gestureOpensChooserPinchLocked() {
        open("gesture");
        click("pref_guesture_swipe_down");
        assertEquals("com.jallevia.launcher.gesture.AppChooserActivity", name(started()));
        // The pinch gesture is locked: it shows the prompt and starts no chooser.
        click("pref_guesture_pinch_in");
        assertTrue(primeShown());
        assertNull(started());
    }

    @Test
    public void summaryFromStoredAction() {
        SettingData.setGuestureAction(app(), "pref_guesture_swipe_down", "2");
        open("gesture");
        // The stored action "2" selects entry 2 of the action entries as the summary.
        assertEquals(app().getResources().getStringArray(R.array.pref_guesture_action_entries)[2],
                pref("pref_guesture_swipe_down").getSummary());
    }

    @Test
    public void enableSwipeDown() throws Exception {
        LauncherSetting ls = open("gesture");
        CheckBoxPreference a = new CheckBoxPreference(ls), b = new CheckBoxPreference(ls);
        // The method is private and static, so it is looked up by its exact parameter types and
        // invoked with a null receiver. The dialog and the value 0 take the place of a button
        // click's arguments.
        java.lang.reflect.Method m = LauncherSetting.class.getDeclaredMethod("enableSwipeDownGesture", Activity.class,
                CheckBoxPreference.class, CheckBoxPreference.class, android.content.DialogInterface.class, int.class);
        m.setAccessible(true);
        m.invoke(null, ls, a, b, new android.app.AlertDialog.Builder(ls).create(), 0);
        assertTrue(Workspace.mSwipeGestureOn);
        assertEquals(1, SettingData.getGuestureSwipeDown(app()));
        assertTrue(a.isChecked());
        // Turning the swipe-down gesture on checks the first box, disables the second and stores
        // 1.
        assertFalse(b.isEnabled());
        // The static flag is cleared so later tests start with the gesture off; this step is
        // skipped if an assertion above fails.
        Workspace.mSwipeGestureOn = false;
    }

    @Test
    public void notificationCenterStored() {
        // Cleared before and after because the restart flag is static and this click is expected
        // to set it.
        LauncherSetting.mRestartLauncher = false;
        open("pref_notification_center");
        assertTrue(this.<TwoStatePreference>click("pref_enable_notification_center").isChecked());
        assertTrue(prefs().getBoolean("pref_enable_notification_center", false));
        assertTrue(LauncherSetting.mRestartLauncher);
        LauncherSetting.mRestartLauncher = false;
    }

    @Test
    public void counterPicksApp() {
        open("pref_notification_center");
        PreferenceScreen counters = click("pref_unread_counter");
        // Reassigning the harness field makes the next click search the nested counter screen
        // instead of the notification center.
        screen = counters;
        // The missed call counter stays off after the click and opens the notification app chooser
        // instead.
        assertFalse(this.<CheckBoxPreference>click("pref_more_missed_call_count").isChecked());
        Intent i = started();
        assertEquals("com.jallevia.launcher.hide.ChoseNotificationAppActivity", name(i));
    }

    @Test
    public void themePreviewDrawn() throws InterruptedException {
        open("theme");
        idle();
        android.view.View decor = screen.getDialog().getWindow().getDecorView();
        ImageView img = decor.findViewById(R.id.colorThemeImg);
        assertNotNull(img);
        // The SVG is decoded off the main thread, so the wait is in real time.
        for (int i = 0; i < 50 && img.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull(img.getDrawable());
        assertEquals(0.05f, decor.findViewById(R.id.iconThemeForegroundColor).getAlpha(), 0.001f);
    }

    @Test
    public void themeIconAfterThemeAppReturns() throws Exception {
        LauncherSetting ls = open("theme");
        idle();
        android.content.pm.PackageInfo theme = new android.content.pm.PackageInfo();
        theme.packageName = "com.example.theme";
        theme.applicationInfo = new android.content.pm.ApplicationInfo();
        theme.applicationInfo.packageName = theme.packageName;
        // Installing a real package entry lets the theme name stored below resolve when the screen
        // reloads.
        shadowOf(ls.getPackageManager()).installPackage(theme);
        SettingData.setThemePackageName(app(), theme.packageName);
        java.lang.reflect.Field wait = LauncherSetting.class.getDeclaredField("isWaitForResume");
        wait.setAccessible(true);
        // Setting the private wait flag before calling onResume by reflection makes the resume
        // take the path used on return from the theme app.
        wait.setBoolean(ls, true);
        java.lang.reflect.Method resume = LauncherSetting.class.getDeclaredMethod("onResume");
        resume.setAccessible(true);
        resume.invoke(ls);
        idle();
        android.view.View decor = screen.getDialog().getWindow().getDecorView();
        // With a theme package set, the colour preview image is gone from the dialog.
        assertNull(decor.findViewById(R.id.colorThemeImg));
        // The first row is pref_icon_theme; its widget slot now holds the theme's icon.
        android.view.ViewGroup slot = decor.findViewById(android.R.id.widget_frame);
        assertNotNull(((ImageView) slot.getChildAt(0)).getDrawable());
    }

    @Test
    public void iconThemeOpensColorThemes() {
        open("theme");
        click("pref_icon_theme");
        assertEquals(ColorThemeSettingActivity.class.getName(), name(started()));
    }

    @Test
    public void themeAppOpensAndOnceRemovedResetsToBuiltIn() {
        android.content.ComponentName theme = new android.content.ComponentName("com.example.theme", "com.example.theme.Icons");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(theme);
        // Registering an activity with this intent filter lets the package manager find the theme
        // package.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(theme,
                new android.content.IntentFilter("com.gau.go.launcherex.APPICON"));
        SettingData.setThemePackageName(app(), theme.getPackageName());
        open("theme");
        click("pref_icon_theme");
        // While the theme app is installed, the click starts an activity in its package.
        assertEquals(theme.getPackageName(), started().getPackage());
        shadowOf(app().getPackageManager()).removeActivity(theme);
        shadowOf(app().getPackageManager()).removePackage(theme.getPackageName());
        // After the package is removed, the same click falls back to the colour theme screen and
        // resets the stored theme to the built-in one.
        click("pref_icon_theme");
        assertEquals(ColorThemeSettingActivity.class.getName(), name(started()));
        assertEquals(SettingData.BUILT_IN_THEME, SettingData.getThemePackageName(app()));
    }

    @Test
    public void iconPacksLockedThenPaid() {
        open("theme");
        click("pref_icon_packs");
        assertTrue(primeShown());
        assertNull(started());
        unlock();
        click("pref_icon_packs");
        assertEquals(ThemeChooser.class.getName(), name(started()));
    }

    @Test
    public void scanFontLockedThenPaid() {
        open("theme");
        click("pref_theme_scan_font");
        assertTrue(primeShown());
        // Closing the prompt first keeps dialog() from returning it below.
        finishDialogs();
        unlock();
        click("pref_theme_scan_font");
        // With no font files present, the scan shows its no-font dialog.
        assertEquals(app().getString(R.string.pref_theme_scan_font_no_font_title),
                String.valueOf(shadowOf((android.app.AlertDialog) dialog()).getTitle()));
        finishDialogs();
        // An empty file named .ttf in launcher_k is enough for the scan to list it. Picking the
        // first row stores its absolute path.
        java.io.File font = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "launcher_k/Sans.ttf");
        font.getParentFile().mkdirs();
        try {
            font.createNewFile();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        click("pref_theme_scan_font");
        item(0);
        assertEquals(font.getAbsolutePath(), prefs().getString("pref_theme_select_font", null));
    }

    @Test
    public void chosenFontDrawsHomeLabelsAndOutlastsRestart() throws Exception {
        unlock();
        File dir = new File(Environment.getExternalStorageDirectory(), "launcher_k");
        new File(dir, "sub").mkdirs();
        // Alpha.ttf sits directly in the folder and Beta.otf in a subfolder. The first row picked
        // below is expected to be Alpha.
        new File(dir, "Alpha.ttf").createNewFile();
        new File(dir, "sub/Beta.otf").createNewFile();
        HomeTestBase.addApps(1);
        // The home gesture guide is marked as shown before the Launcher is built, and one app is
        // added so the workspace has a label to read.
        prefs().edit().putBoolean("home_gesture_guide_shown", true).commit();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        // The typeface from before any choice is kept, to compare with the result of picking the
        // select list's first row.
        Typeface system = label(home).getTypeface();
        pickFirstFromHome(home, "pref_theme_scan_font");
        assertEquals("Alpha.ttf", shadowOf(label(home).getTypeface()).getFontDescription().getFamilyName());

        // A new process: nothing loaded until the launcher starts and applies the stored path.
        UserFonts.replaceDefaultFont("", false);
        home = Robolectric.buildActivity(Launcher.class).setup();
        assertEquals("Alpha.ttf", shadowOf(label(home).getTypeface()).getFontDescription().getFamilyName());

        pickFirstFromHome(home, "pref_theme_select_font");
        // The first row of the select list restores the exact typeface the label had before any
        // font was chosen.
        assertEquals(system, label(home).getTypeface());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storedFileThatIsNoFontKeepsSystemFontAtStart() throws Exception {
        File broken = new File(app().getCacheDir(), "Broken.ttf");
        broken.createNewFile();
        prefs().edit().putString(UserFonts.KEY_FONT, broken.getPath()).putBoolean("home_gesture_guide_shown", true).commit();
        HomeTestBase.addApps(1);
        // The label must keep the default TextView typeface when the stored path is not a usable
        // font.
        assertEquals(new TextView(app()).getTypeface(),
                label(Robolectric.buildActivity(Launcher.class).setup()).getTypeface());
    }

    /** Leaves home for Settings → Theme, picks the first row of key's list, and goes back home. */
    void pickFirstFromHome(ActivityController<Launcher> home, String key) {
        // Pausing and stopping home mirrors leaving it for Settings. Restart then resume mirrors
        // coming back, when the launcher applies the new choice.
        home.pause().stop();
        open("theme");
        click(key);
        item(0);
        home.restart().resume();
    }

    static BubbleTextView label(ActivityController<Launcher> home) {
        // Idling first lets posted binding and layout run, so the workspace holds its label.
        idle();
        return find(home.get().mWorkspace, BubbleTextView.class);
    }

    @Test
    public void themeStore() {
        open("theme");
        click("pref_theme_store");
        assertEquals("com.welrovan.theme.store.KKStoreTabHostActivity", name(started()));
        click("pref_theme_my_themes");
        assertEquals("com.welrovan.theme.store.KKStoreTabHostActivity", name(started()));
    }

    @Test
    public void colorThemeBroadcastUpdatesSetting() {
        open("theme");
        Activity chooser = Robolectric.buildActivity(ColorThemeSettingActivity.class).setup().get();
        ListView list = find(chooser.getWindow().getDecorView(), ListView.class);
        // Position 1 is expected to store the launcher's colour theme package and finish the
        // chooser. The settings screen opened earlier then shows the colour theme name as its
        // summary.
        list.performItemClick(null, 1, 1);
        idle();
        assertTrue(chooser.isFinishing());
        assertEquals("com.model.x.launcher.colortheme", SettingData.getThemePackageName(app()));
        assertEquals(app().getString(R.string.android_color_theme), pref("pref_icon_theme").getSummary());
    }

    @Test
    public void moreThemesSearchesStore() {
        open("theme");
        click("pref_theme_more_online");
        // Idled first so any posted work that starts the market search has run before the started
        // intent is read.
        idle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://search?q=com.gau.go.launcherex.theme", String.valueOf(i.getData()));
    }
}

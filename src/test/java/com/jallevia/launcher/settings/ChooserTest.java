/*
 * Robolectric tests for settings screens that hand work to app choosers, pattern screens and other
 * activities that return results. Each test starts the calling screen through Harness, clicks a
 * preference or button, and catches the started activity with forResult or follow. It drives that
 * activity by row and button, then hands its result back to the caller with result and checks what
 * was saved. act names the activity the helpers work on, so tests set it back to the caller before
 * delivering a result. Two apps, alpha and beta, are added before each test.
 */
package com.jallevia.launcher.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.jallevia.launcher.ChoseAppsActivity;
import com.jallevia.launcher.DrawerPrefActivity;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.gesture.AppChooserActivity;
import com.jallevia.launcher.hide.ChoseNotificationAppActivity;
import com.jallevia.launcher.hide.HideAppsShowActivity;
import com.jallevia.launcher.locker.ChooseLockPattern;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.jallevia.launcher.setting.pref.DisplayPreActivity;
import com.jallevia.widget.freestyle.FreeStyleSettingActivity;
import com.jallevia.widget.freestyle.util.ShapeView;
import com.jallevia.widget.freestyle.util.WidgetPrefs;
import com.model.x.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The choosers and result screens, from the screen that starts them, result read back. */
@RunWith(RobolectricTestRunner.class)
public class ChooserTest extends Harness {
    /**
     * Components of the two apps added before each test.
     */
    ComponentName alpha, beta;

    @Before
    public void apps() {
        alpha = addApp("com.test.alpha");
        beta = addApp("com.test.beta");
    }

    /** Row of an app in a chooser list (the apps follow `offset` other rows). */
    int rowOf(ComponentName cn, int offset) {
        // loadApps also fills labels, but only the order of the returned list is used. If cn is
        // absent, indexOf gives -1 and the row becomes offset - 1.
        List<String> labels = new ArrayList<>();
        return offset + ChoseAppsActivity.loadApps(app(), labels).indexOf(cn);
    }

    /** The chooser answer handed back to `back`. */
    Intent answer(Activity chooser) {
        // A chooser answers by setting RESULT_OK and finishing, and both are checked before its
        // result intent is taken.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        return shadowOf(chooser).getResultIntent();
    }

    DrawerPrefActivity drawer() {
        DrawerPrefActivity d = start(DrawerPrefActivity.class, null);
        // Point screen at the drawer preferences so click finds keys there.
        screen = d.getPreferenceScreen();
        return d;
    }

    @Test
    public void hideAppsJsonFromDrawerSettings() throws Exception {
        DrawerPrefActivity d = drawer();
        click("pref_hide_apps");
        // forResult gives the request code and intent that the screen started for a result; hide
        // apps uses 33.
        Object[] r = forResult();
        assertEquals(33, r[0]);
        ChoseAppsActivity ch = start(ChoseAppsActivity.class, (Intent) r[1]);
        assertEquals(app().getString(R.string.select_app_to_hide), ch.getTitle());
        // Pick beta, confirm, and hand the chooser's answer to the drawer screen under the same
        // code. The hidden list saved as JSON must then be only beta.
        row(rowOf(beta, 0));
        tap(R.string.ok);
        Intent data = answer(ch);
        act = d;
        result(33, Activity.RESULT_OK, data);
        assertEquals(Arrays.asList(beta), ChoseAppsActivity.fromJson(SettingData.getHideAppsJson(app())));
    }

    @Test
    public void drawerFolderAppsList() throws Exception {
        paid();
        DrawerPrefActivity d = drawer();
        click("pref_drawer_folders");
        Object[] r = forResult();
        assertEquals(34, r[0]);
        ChoseAppsActivity ch = start(ChoseAppsActivity.class, (Intent) r[1]);
        row(rowOf(alpha, 0));
        tap(R.string.ok);
        Intent data = answer(ch);
        act = d;
        result(34, Activity.RESULT_OK, data);
        // This result is sent as a broadcast rather than stored. The first broadcast with the
        // add-folder action must carry alpha in intent_key_apps.
        Intent sent = shadowOf(app()).getBroadcastIntents().stream().filter(
                b -> "com.model.x.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT".equals(b.getAction())).findFirst().get();
        assertEquals(Arrays.asList(alpha), sent.getParcelableArrayListExtra("intent_key_apps"));
    }

    @Test
    public void gestureActionOrApp() {
        LauncherSetting ls = open("gesture");
        org.robolectric.android.controller.ActivityController<?> lc = ctl;
        click("pref_guesture_swipe_down");
        follow(AppChooserActivity.class);
        // Row 2 of the gesture chooser stores value 2 directly.
        row(2);
        assertEquals(2, SettingData.getGuestureSwipeDown(app()));
        act = ls;
        click("pref_guesture_swipe_down");
        follow(AppChooserActivity.class);
        // Choosing alpha, six rows past its place in the app list, stores 6 instead.
        row(rowOf(alpha, 6));
        assertEquals(6, SettingData.getGuestureSwipeDown(app()));
        act = ls;
        // Pausing and resuming the settings activity refreshes the summary, which must then show
        // alpha's label.
        lc.pause().resume();
        assertEquals(label(alpha), pref("pref_guesture_swipe_down").getSummary());
    }

    @Test
    public void counterApp() {
        LauncherSetting ls = open("pref_notification_center");
        // Turn on the unread counter, then tick missed-call count to open the notification app
        // chooser. Picking beta must finish it, save beta's package and leave the box checked.
        click("pref_unread_counter");
        CheckBoxPreference box = click("pref_more_missed_call_count");
        follow(ChoseNotificationAppActivity.class);
        row(rowOf(beta, 0));
        assertTrue(act.isFinishing());
        assertTrue(SettingData.getNotificationAppsPkg(app(), "pref_more_missed_call_count_string").contains("com.test.beta"));
        assertTrue(box.isChecked());
    }

    @Test
    public void unlockOnlyWithStoredPattern() throws Exception {
        // Hidden apps are locked with stored pattern 1235. A wrong pattern keeps the unlock screen
        // open with a toast, and the right one returns RESULT_OK.
        prefs().edit().putBoolean("pref_common_lock_hidden_app", true).commit();
        SettingData.setCommonChangeUnlockPattern(app(), "1235");
        LauncherSetting ls = open("common");
        click("pref_hide_apps");
        UnlockPatternActivity u = follow(UnlockPatternActivity.class);
        pattern("1236", R.string.ok);
        assertFalse(u.isFinishing());
        assertEquals(app().getString(R.string.pattern_wrong), ShadowToast.getTextOfLatestToast());
        pattern("1235", R.string.ok);
        assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
        act = ls;
        // Delivered under code 1101, that result makes settings open the hidden-apps screen.
        result(1101, Activity.RESULT_OK, null);
        assertEquals(HideAppsShowActivity.class.getName(), name(started()));
    }

    @Test
    public void chooseAndConfirmPattern() throws Exception {
        LauncherSetting ls = open("common");
        click("pref_common_security_and_privacy");
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ChooseLockPattern c = follow(ChooseLockPattern.class);
        // The pattern 123 is rejected as too short. Then 1478 entered twice is saved and returns
        // RESULT_OK, which settings takes under code 1102 to open the security screen.
        pattern("123", R.string.pattern_next);
        assertEquals(app().getString(R.string.pattern_too_short), ShadowToast.getTextOfLatestToast());
        pattern("1478", R.string.pattern_next);
        pattern("1478", R.string.pattern_next);
        assertEquals("1478", SettingData.getCommonChangeUnlockPattern(app()));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        act = ls;
        result(1102, Activity.RESULT_OK, null);
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(), name(started()));
    }

    @Test
    public void hiddenAppsShownAndEdited() throws Exception {
        // Start with alpha hidden, so the hidden-apps screen lists one app and the chooser opens
        // with alpha checked.
        SettingData.setHideAppsJson(app(), ChoseAppsActivity.toJson(Arrays.asList(alpha)), true);
        open("common");
        click("pref_hide_apps");
        HideAppsShowActivity h = follow(HideAppsShowActivity.class);
        ListView shown = list();
        assertEquals(1, shown.getAdapter().getCount());
        tap(R.string.hide_apps_edit);
        Object[] r = forResult();
        assertEquals(33, r[0]);
        ChoseAppsActivity ch = start(ChoseAppsActivity.class, (Intent) r[1]);
        assertTrue(list().isItemChecked(rowOf(alpha, 0)));
        // Tapping alpha unchecks it and tapping beta checks it, so only beta is saved. The list
        // already shown still counts one.
        row(rowOf(alpha, 0));
        row(rowOf(beta, 0));
        tap(R.string.ok);
        Intent data = answer(ch);
        act = h;
        result(33, Activity.RESULT_OK, data);
        assertEquals(Arrays.asList(beta), ChoseAppsActivity.fromJson(SettingData.getHideAppsJson(app())));
        assertEquals(1, shown.getAdapter().getCount());
    }

    @Test
    public void displayAnswers() {
        // The display settings set RESULT_OK as soon as they start.
        DisplayPreActivity d = start(DisplayPreActivity.class, null);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    @Test
    public void freeStyleAppPicker() throws Exception {
        // Open the free-style settings for widget 9 in create mode. Tapping its shape view must
        // start an app picker under code 4001.
        Intent in = new Intent(app(), FreeStyleSettingActivity.class).putExtra("appWidgetId", 9)
                .putExtra("widget_style", 0).putExtra("extra_is_create_setting", true);
        FreeStyleSettingActivity fss = start(FreeStyleSettingActivity.class, in);
        find(fss.getWindow().getDecorView(), ShapeView.class, null).performClick();
        Object[] r = forResult();
        assertEquals(4001, r[0]);
        // The picker class is read from the intent, so the test follows whichever activity was
        // requested.
        Activity picker = start(Class.forName(name((Intent) r[1])).asSubclass(Activity.class), (Intent) r[1]);
        // Find beta's row by its label and confirm with the platform OK text. The apps saved for
        // widget 9 must then begin with beta.
        row(rowWith(label(beta)));
        tap(app().getString(android.R.string.ok));
        Intent data = answer(picker);
        act = fss;
        result(4001, Activity.RESULT_OK, data);
        assertEquals(beta, WidgetPrefs.getApps(app(), 9).get(0).component);
    }

    @Test
    public void targetsOpenWithTitle() throws Exception {
        String[] targets = {"com.jallevia.launcher.PrimeFeaturesPrefActivity", "com.jallevia.launcher.PrimeActivityShow",
                "com.jallevia.launcher.UserGuideActivity", "com.jallevia.launcher.NoticeActivity",
                "com.jallevia.launcher.util.HelpActivity", "com.jallevia.launcher.notificationbadge.DefaultBadgeAppsActivity",
                "com.jallevia.launcher.setting.pref.LibrarySettingActivity",
                "com.jallevia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity",
                "com.jallevia.launcher.SearchStyleActivity", "com.jallevia.launcher.setting.dock.DockBgSettingActivity",
                "com.jallevia.launcher.ColorThemeSettingActivity", "com.jallevia.launcher.ThemeChooser",
                "com.jallevia.launcher.CustomizeControlsActivity", "com.jallevia.launcher.SelectPlayerActivity"};
        // Each target must start without extras and show a non-empty title, and the assertion
        // message names the class that failed.
        for (String t : targets) {
            Activity a = start(Class.forName(t).asSubclass(Activity.class), null);
            assertTrue(t, a.getTitle() != null && a.getTitle().length() > 0);
        }
        // NoticeActivity given extra_notice_type 100 must take the privacy policy title.
        Activity n = start(com.jallevia.launcher.NoticeActivity.class,
                new Intent(app(), com.jallevia.launcher.NoticeActivity.class).putExtra("extra_notice_type", 100));
        assertEquals(app().getString(R.string.pref_privacy_policy_title), n.getTitle());
    }
}

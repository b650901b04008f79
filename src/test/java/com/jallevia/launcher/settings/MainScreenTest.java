/*
 * Drives the settings activity through the Harness helpers the way a user would: each test starts
 * or opens a screen, taps a preference by key, then checks the next started intent, a request
 * code, a dialog, a toast or a stored preference. Harness.start clears the queue of started
 * activities after setup, so started() reads only launches fired by the taps that follow. When one
 * tap starts an activity for a result, a bare started() call then drops that launch from the plain
 * queue. Harness.reset empties the default preferences and the billing store before every test, so
 * only paid() switches the prime cases on.
 */
package com.jallevia.launcher.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.View;

import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.NoticeActivity;
import com.jallevia.launcher.PrimeActivityShow;
import com.jallevia.launcher.PrimeFeaturesPrefActivity;
import com.jallevia.launcher.UserGuideActivity;
import com.jallevia.launcher.hide.HideAppsShowActivity;
import com.jallevia.launcher.locker.ChooseLockPattern;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.notificationbadge.DefaultBadgeAppsActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.jallevia.launcher.setting.pref.DisplayPreActivity;
import com.jallevia.launcher.util.HelpActivity;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The settings main screen as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends Harness {

    @Test
    public void startOpensTheList() {
        // A plain Activity is the caller, so the intent that startLauncherSetting fires can be
        // read off its shadow before any settings screen exists.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherSetting.startLauncherSetting(from);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), name(i));
        // Masking the flags with FLAG_ACTIVITY_NEW_TASK must give 0, so the launch stays in the
        // caller's task; a flags value with 0x10000000 set would fail here.
        assertEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherSetting ls = start(LauncherSetting.class, i);
        // Each top-level key must resolve on the main screen; the key is the assertion message, so
        // a failure names the missing entry.
        for (String key : new String[]{"common", "pref_notification_center", "desktop", "app_library", "drawer",
                "dock", "folder", "theme", "pref_control_center", "night_mode", "gesture", "more", "about"}) {
            assertNotNull(key, ls.findPreference(key));
        }
        // The cast fails the test if the list background is any drawable other than a
        // ColorDrawable.
        assertEquals(0xFFF2EFF6, ((ColorDrawable) ls.getListView().getBackground()).getColor());
    }

    @Test
    public void menuUpAndBadge() {
        LauncherSetting ls = settings();
        RoboMenu menu = new RoboMenu(ls);
        assertTrue(ls.onCreateOptionsMenu(menu));
        // Exactly one menu item is expected, selecting it must report handled, and home-as-up must
        // be on in the action bar's display options.
        assertEquals(1, menu.size());
        assertTrue((ls.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(ls.onOptionsItemSelected(menu.getItem(0)));
        // Clicking the navigation button itself, not just calling onOptionsItemSelected, checks
        // that the arrow finishes the main screen.
        upArrow(ls.getWindow()).performClick();
        assertTrue(ls.isFinishing());
    }

    /** The up arrow of the window's action bar (a Toolbar's navigation button). */
    static View upArrow(android.view.Window w) {
        // The depth-first find returns the first Toolbar in child order, and its first ImageButton
        // is taken as the arrow; with several toolbars or buttons the earliest wins.
        android.widget.Toolbar bar = find(w.getDecorView(), android.widget.Toolbar.class, null);
        return find(bar, android.widget.ImageButton.class, null);
    }

    @Test
    public void subScreenOpensStyled() {
        LauncherSetting ls = open("common");
        // Harness.open leaves screen set to the sub-screen, whose dialog shows its preferences
        // over the activity.
        android.app.Dialog d = ((PreferenceScreen) screen).getDialog();
        assertTrue(d.isShowing());
        assertNotNull(ls.findPreference("pref_set_default_launcher").getSummary());
        // Day mode: the bar is light, so its title and arrow are dark.
        android.widget.Toolbar bar = find(d.getWindow().getDecorView(), android.widget.Toolbar.class, null);
        assertEquals(app().getString(R.string.pref_common_title), String.valueOf(bar.getTitle()));
        assertEquals(0xFF000000, find(bar, android.widget.TextView.class, null).getCurrentTextColor());
        // assertEquals relies on PorterDuffColorFilter comparing its colour and mode, so a black
        // SRC_IN tint passes whatever instance the code built.
        assertEquals(new android.graphics.PorterDuffColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.SRC_IN),
                bar.getNavigationIcon().getColorFilter());
        // Up inside a sub-screen dismisses only its dialog; the activity underneath stays alive.
        upArrow(d.getWindow()).performClick();
        assertFalse(d.isShowing());
        assertFalse(ls.isFinishing());
    }

    @Test
    public void gotoKeyOpensThatScreen() {
        // extra_goto_key opens that sub-screen at start, and extra_is_control_setting marks the
        // launch that must end in the open_control_center broadcast checked below.
        LauncherSetting ls = start(LauncherSetting.class,
                new Intent(app(), LauncherSetting.class).putExtra("extra_goto_key", "desktop")
                        .putExtra("extra_is_control_setting", true));
        assertTrue(((PreferenceScreen) ls.findPreference("desktop")).getDialog().isShowing());
        assertNotNull(ls.findPreference("pref_desktop_grid_size").getSummary());
        // Driving the lifecycle all the way to destroy lets whichever teardown step sends the
        // broadcast run before the check.
        ctl.pause().stop().destroy();
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(
                b -> (app().getPackageName() + ".open_control_center").equals(b.getAction())));
    }

    @Test
    public void defaultLauncherSwitch() throws Exception {
        LauncherSetting ls = open("common");
        SwitchPreference sw = pref("pref_set_default_launcher");
        // The listener answers false, so the tap does not flip the switch; it launches another
        // screen instead.
        assertFalse(change(sw, true));
        assertNotNull(started());
        // The switch is checked by hand, then a cancelled result on request 2101 must put it back
        // to unchecked.
        sw.setChecked(true);
        result(2101, Activity.RESULT_CANCELED, null);
        assertFalse(sw.isChecked());
    }

    @Test
    public void primeEntryLockedOpensOffer_paidHidesIt() {
        settings();
        // Unpaid, the prime entry opens the offer; after paid(), a freshly built settings screen
        // no longer has the entry at all.
        click("pref_prime");
        assertEquals(PrimeFeaturesPrefActivity.class.getName(), name(started()));
        paid();
        LauncherSetting ls = settings();
        assertNull(ls.findPreference("pref_prime"));
    }

    @Test
    public void primeFeatures() {
        settings();
        click("prime_features");
        assertEquals(PrimeFeaturesPrefActivity.class.getName(), name(started()));
        paid();
        settings();
        // Paid, the same tap starts nothing and only toasts prime_user.
        click("prime_features");
        assertNull(started());
        assertEquals(app().getString(R.string.prime_user), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void primeOfferOnOpen() {
        // Built directly rather than through start(), which would clear this queue, so the offer
        // launched during setup is still there to read.
        ActivityController<LauncherSetting> c = Robolectric.buildActivity(LauncherSetting.class).setup();
        assertEquals(PrimeActivityShow.class.getName(), name(shadowOf(c.get()).getNextStartedActivity()));
        paid();
        c = Robolectric.buildActivity(LauncherSetting.class).setup();
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void badgeOpensOffer_pulseResetsOnCancel() throws Exception {
        LauncherSetting ls = settings();
        RoboMenu menu = new RoboMenu(ls);
        ls.onCreateOptionsMenu(menu);
        // The badge is the action view of the sole menu item.
        View badge = menu.getItem(0).getActionView();
        badge.performClick();
        assertEquals(PrimeFeaturesPrefActivity.class.getName(), name(started()));
        // animSet is private, so reflection fetches the pulse animator and its listeners are
        // called by hand.
        java.lang.reflect.Field f = LauncherSetting.class.getDeclaredField("animSet");
        f.setAccessible(true);
        android.animation.Animator pulse = (android.animation.Animator) f.get(ls);
        // Scales of 0.5 and 1.5 make the reset visible: the cancel listener must set both axes
        // back to exactly 1.
        badge.setScaleX(0.5f);
        badge.setScaleY(1.5f);
        for (android.animation.Animator.AnimatorListener l : pulse.getListeners()) {
            l.onAnimationCancel(pulse); // what cancelling the running pulse tells its listeners
        }
        assertEquals(1f, badge.getScaleX(), 0f);
        assertEquals(1f, badge.getScaleY(), 0f);
    }

    @Test
    public void hideApps_lockAsksPattern() throws Exception {
        open("common");
        click("pref_hide_apps");
        // Index 1 of forResult is the intent; unlocked, the tap goes straight to
        // HideAppsShowActivity.
        assertEquals(HideAppsShowActivity.class.getName(), name((Intent) forResult()[1]));
        started();
        // Turning on the hidden-app lock and storing a pattern makes the next tap ask for that
        // pattern first, under request code 1101.
        prefs().edit().putBoolean("pref_common_lock_hidden_app", true).commit();
        SettingData.setCommonChangeUnlockPattern(app(), "1235");
        click("pref_hide_apps");
        Object[] r = forResult();
        assertEquals(1101, r[0]);
        assertEquals(UnlockPatternActivity.class.getName(), name((Intent) r[1]));
        started();
        // An OK result on 1101 continues to HideAppsShowActivity as a plain start, not for a
        // result.
        result(1101, Activity.RESULT_OK, null);
        assertEquals(HideAppsShowActivity.class.getName(), name(started()));
    }

    @Test
    public void securityScreenBehindPattern() throws Exception {
        open("common");
        // With no pattern stored, a confirm dialog comes first, and its positive button leads to
        // choosing one.
        click("pref_common_security_and_privacy");
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ChooseLockPattern.class.getName(), name(started()));
        // An OK result on 1102 opens the security screen; once a pattern exists, the same tap
        // starts UnlockPatternActivity instead.
        result(1102, Activity.RESULT_OK, null);
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(), name(started()));
        SettingData.setCommonChangeUnlockPattern(app(), "1235");
        click("pref_common_security_and_privacy");
        assertEquals(UnlockPatternActivity.class.getName(), name(started()));
    }

    @Test
    public void counterOpensNotificationCenter() {
        open("common");
        click("counter");
        // counter relaunches LauncherSetting itself, naming the notification centre in
        // extra_goto_key so the new instance opens on that screen.
        Intent i = started();
        assertEquals(LauncherSetting.class.getName(), name(i));
        assertEquals("pref_notification_center", i.getStringExtra("extra_goto_key"));
    }

    @Test
    public void badgeApps() {
        open("pref_notification_center");
        click("pref_badge_apps");
        assertEquals(DefaultBadgeAppsActivity.class.getName(), name(started()));
    }

    @Test
    public void launcherModel() {
        open("pref_home_screen_style");
        Preference model = pref("pref_launcher_model");
        // An unknown model value is refused and not stored; a known one is stored and sets
        // mRestartLauncher, a static that reset() does not clear.
        assertFalse(change(model, "bogus"));
        assertTrue(change(model, "launcher_model_ios"));
        assertTrue(LauncherSetting.mRestartLauncher);
        assertEquals("launcher_model_ios", prefs().getString("pref_launcher_model", null));
    }

    @Test
    public void sidebar() {
        LauncherSetting ls = open("common");
        click("sidebar");
        Intent editor = started();
        assertEquals("com.jallevia.slidingmenu.custom.SidebarEditActivity", name(editor));
        // The editor stores a list with no widget: the sidebar row reads off.
        ActivityController<?> edit = Robolectric.buildActivity(com.jallevia.slidingmenu.custom.SidebarEditActivity.class, editor).setup();
        android.widget.ListView rows = find(edit.get().getWindow().getDecorView(), android.widget.ListView.class, null);
        rows.clearChoices();
        edit.pause();
        idle();
        assertEquals(app().getString(R.string.pref_sidebar_summary_off), String.valueOf(pref("sidebar").getSummary()));
    }

    @Test
    public void aboutPages() {
        open("about");
        click("pref_version");
        // The title is compared with pref_version_title formatted with "8.7.2".
        assertEquals(app().getString(R.string.pref_version_title, "8.7.2"), pref("pref_version").getTitle());
        click("pref_help");
        assertEquals(UserGuideActivity.class.getName(), name(started()));
        click("pref_user_guide");
        assertEquals(UserGuideActivity.class.getName(), name(started()));
        click("pref_terms_of_service");
        // Terms and privacy both open NoticeActivity, told apart by extra_notice_type: 101 for
        // terms, 100 for privacy.
        assertEquals(101, started().getIntExtra("extra_notice_type", 0));
        click("pref_privacy_policy");
        Intent privacy = started();
        assertEquals(NoticeActivity.class.getName(), name(privacy));
        assertEquals(100, privacy.getIntExtra("extra_notice_type", 0));
        // These are parallel arrays: key k must open HelpActivity on page pages[k], for example
        // pref_help_faq on 206, always with show_or_hide_title 101.
        int[] pages = {201, 206, 205};
        String[] keys = {"pref_help_start", "pref_help_faq", "pref_help_gestures"};
        for (int k = 0; k < 3; k++) {
            click(keys[k]);
            Intent h = started();
            assertEquals(HelpActivity.class.getName(), name(h));
            assertEquals(pages[k], h.getIntExtra("switch_webview_select", 0));
            assertEquals(101, h.getIntExtra("show_or_hide_title", 0));
        }
    }

    @Test
    public void rateShareFeedback() {
        open("about");
        click("pref_rate");
        assertNotNull(started());
        // The rate tap both starts something and records key_already_rate in the default
        // preferences.
        assertTrue(prefs().getBoolean("key_already_rate", false));
        click("pref_share");
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        click("pref_feedback");
        assertNotNull(started());
    }

    @Test
    public void backupThenRestore() {
        // Value 6 goes into the backup; changing it to 3 afterwards shows whether the restore
        // brings 6 back.
        prefs().edit().putString("pref_dock_icons", "6").commit();
        backup("mine");
        // The backup is a directory named by its title under the base backup path.
        assertTrue(new java.io.File(com.jallevia.launcher.util.FileUtil.getBaseBackupPath(), "mine").isDirectory());
        prefs().edit().putString("pref_dock_icons", "3").commit();
        click("pref_more_restore");
        android.widget.ListView list = find(dialog().getWindow().getDecorView(), android.widget.ListView.class, null);
        // The restore dialog lists backup names, and row 0 must be mine.
        assertEquals("mine", list.getAdapter().getItem(0));
        // performItemClick with a null view selects by position alone.
        list.performItemClick(null, 0, 0);
        idle();
        dialog().findViewById(android.R.id.button1).performClick();
        // Advancing the clock 1100 ms lets delayed work after the confirm run; only then are the
        // restored value, the launcher start and the finish checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("6", prefs().getString("pref_dock_icons", null));
        assertEquals("com.jallevia.launcher.Launcher", name(started()));
        assertTrue(act.isFinishing());
        // The backup directory lies outside what reset() clears, so it is deleted here to keep
        // mine out of other tests.
        com.jallevia.launcher.util.BackupUtil.deleteDirectory(com.jallevia.launcher.util.FileUtil.getBaseBackupPath());
    }

    @Test
    public void restoreDefaults() {
        prefs().edit().putString("pref_dock_icons", "6").commit();
        open("more");
        click("restore_default");
        dialog().findViewById(android.R.id.button1).performClick();
        idle();
        // Confirming the defaults dialog removes the key entirely rather than writing a default
        // into it.
        assertNull(prefs().getString("pref_dock_icons", null));
    }

    @Test
    public void restart() {
        LauncherSetting ls = open("more");
        click("pref_more_restart_kk_launcher");
        Intent i = started();
        assertEquals("com.jallevia.launcher.Launcher", name(i));
        // The launcher restart must carry FLAG_ACTIVITY_NEW_TASK, and settings finishes after
        // starting it.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ls.isFinishing());
    }

    @Test
    public void exitAsksFirst() {
        open("more");
        click("pref_more_exit_launcher");
        assertTrue(dialog().isShowing());
    }

    @Test
    public void exitToOtherHome() {
        LauncherSetting ls = open("more");
        click("pref_more_exit_to_other_home");
        // Leaving for another home is signalled by broadcast, after which settings finishes.
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(
                b -> "com.model.x.launcher.broadcast.action_exit_launcher".equals(b.getAction())));
        assertTrue(ls.isFinishing());
    }

    @Test
    public void teachingViewAgain() {
        LauncherSetting ls = open("about");
        click("pref_show_teaching_view");
        // Asking for the teaching view again finishes settings and sets pref_is_show_teaching_view
        // for the launcher to read.
        assertTrue(ls.isFinishing());
        assertTrue(prefs().getBoolean("pref_is_show_teaching_view", false));
    }

    @Test
    public void displayRecreatesSettings() throws Exception {
        LauncherSetting ls = open("common");
        click("pref_display");
        Object[] r = forResult();
        // Display is opened for result 1112; an OK result finishes this instance and starts a new
        // LauncherSetting.
        assertEquals(1112, r[0]);
        assertEquals(DisplayPreActivity.class.getName(), name((Intent) r[1]));
        started();
        result(1112, Activity.RESULT_OK, null);
        assertTrue(ls.isFinishing());
        assertEquals(LauncherSetting.class.getName(), name(started()));
    }

    @Test
    public void appLibrary() {
        open("app_library");
        assertTrue(((PreferenceScreen) screen).getDialog().isShowing());
    }

    @Test
    public void appSystemSettings() {
        open("common");
        click("pref_common_settings");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
    }

    @Test
    public void resumeDisablesDrawer() {
        LauncherSetting ls = settings();
        // DISABLE_ALL_APPS is static, so finally restores it even when the assertion fails; a
        // pause then resume must re-evaluate the drawer entry.
        LauncherApplication.DISABLE_ALL_APPS = true;
        try {
            ctl.pause().resume();
            assertFalse(ls.findPreference("drawer").isEnabled());
        } finally {
            LauncherApplication.DISABLE_ALL_APPS = false;
        }
    }

    @Test
    public void systemScreens() {
        LauncherSetting ls = settings();
        LauncherSetting.startApplicationManagerActivity(ls);
        assertEquals(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS, started().getAction());
        LauncherSetting.startDataUsageActivity(ls);
        // Data usage is opened by explicit component in the system settings package rather than by
        // action.
        assertEquals("com.android.settings", started().getComponent().getPackageName());
    }
}

/*
 * Checks the edge rules beneath the settings screens: the prime gate, backup naming and listing,
 * default-home detection, key handling across two settings instances, the app chooser's JSON and
 * empty results, and the lock pattern screens. Where a rule has a refused and an accepted side, a
 * test checks the refused side first and then flips the condition. Harness starts each activity,
 * taps buttons by their text or string id and reads back dialogs, toasts and results. reset()
 * clears the billing store before each test, so a locked case must come before paid() in the same
 * test.
 */
package com.jallevia.launcher.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.SwitchPreference;
import android.widget.EditText;

import com.jallevia.launcher.ChoseAppsActivity;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.PrimeFeaturesPrefActivity;
import com.jallevia.launcher.locker.ChooseLockPattern;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.BackupUtil;
import com.jallevia.launcher.util.FileUtil;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the settings screens and choosers rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends Harness {

    @Test
    public void lockedBuyButtonUnlocksNothing_paidSeesPrimeUser() {
        // Unpaid, buy only opens a dialog and the feature stays locked; after paid(), a fresh
        // instance shows no buy button, since find returns null when no Button has that text.
        PrimeFeaturesPrefActivity p = start(PrimeFeaturesPrefActivity.class, null);
        tap(R.string.prime_buy);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppUtil.isFeatureUnlock(app()));
        paid();
        p = start(PrimeFeaturesPrefActivity.class, null);
        assertNull(find(p.getWindow().getDecorView(), android.widget.Button.class, app().getString(R.string.prime_buy)));
    }

    @Test
    public void lockedVersionTapShowsNothing_paidToasts() {
        open("about");
        click("pref_version");
        // Unpaid, tapping the version shows no toast at all.
        assertNull(ShadowToast.getLatestToast());
        paid();
        open("about");
        click("pref_version");
        assertEquals(app().getString(R.string.prime_user), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyBackupNameRefused() {
        // An empty title goes through the dialog's confirm button and is refused with a toast.
        backup("");
        assertEquals(app().getString(R.string.pref_file_name_not_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingBackupFolderShowsNoList() {
        // With the base backup folder gone, the restore tap opens no new dialog, so the latest
        // dialog is still the one seen before it.
        BackupUtil.deleteDirectory(FileUtil.getBaseBackupPath());
        open("more");
        Dialog before = dialog();
        click("pref_more_restore");
        assertSame(before, dialog());
    }

    @Test
    public void noDefaultHome() {
        // The system resolver from package android is the only home answer here, as when several
        // homes exist and none is chosen; isDefaultLauncher must read that as false.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        chooser.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(home, chooser);
        assertFalse(LauncherSetting.isDefaultLauncher(app()));
        open("common");
        SwitchPreference sw = pref("pref_set_default_launcher");
        assertFalse(sw.isChecked());
        assertEquals(app().getString(R.string.more_no_default_selected), sw.getSummary());
        // Made the default in the system's chooser, then back in settings.
        shadowOf(app().getPackageManager()).removeResolveInfosForIntent(home, "android");
        // Removing the resolver entry and resuming shows that the switch is rechecked on resume
        // and turns on.
        ctl.pause().resume();
        assertTrue(sw.isChecked());
    }

    @Test
    public void secondSettingsOnATargetLeavesTheFirstOpen() {
        LauncherSetting first = open("more");
        Dialog more = ((android.preference.PreferenceScreen) screen).getDialog();
        // A second instance opens on the notification centre while the first still shows More; a
        // volume-up key finishes only the instance whose screen receives it.
        LauncherSetting second = start(LauncherSetting.class, new Intent(app(), LauncherSetting.class)
                .putExtra("extra_goto_key", "pref_notification_center"));
        android.view.KeyEvent key = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP);
        more.dispatchKeyEvent(key);
        assertFalse(first.isFinishing());
        ((android.preference.PreferenceScreen) second.findPreference("pref_notification_center")).getDialog().dispatchKeyEvent(key);
        assertTrue(second.isFinishing());
    }

    @Test
    public void jsonRoundTrip() {
        // One name has a $ for a nested class, to check it survives the round trip.
        List<ComponentName> apps = Arrays.asList(new ComponentName("a.b", "a.b.C"), new ComponentName("x", "x.Y$Z"));
        String json = ChoseAppsActivity.toJson(apps);
        assertEquals(apps, ChoseAppsActivity.fromJson(json));
        // Stored through SettingData and read back, the JSON still decodes to the same list in the
        // same order.
        SettingData.setHideAppsJson(app(), json, true);
        assertEquals(apps, ChoseAppsActivity.fromJson(SettingData.getHideAppsJson(app())));
        // Empty, malformed and null input each decode to an empty list rather than throwing.
        assertTrue(ChoseAppsActivity.fromJson("").isEmpty());
        assertTrue(ChoseAppsActivity.fromJson("{bad").isEmpty());
        assertTrue(ChoseAppsActivity.fromJson(null).isEmpty());
    }

    @Test
    public void confirmMismatchKeepsNoPattern() {
        ChooseLockPattern c = start(ChooseLockPattern.class, null);
        // 4321 does not match the first entry 1234, so the confirm step toasts a mismatch, keeps
        // the stored pattern empty and stays open.
        pattern("1234", R.string.pattern_next);
        pattern("4321", R.string.pattern_next);
        assertEquals(app().getString(R.string.pattern_mismatch), ShadowToast.getTextOfLatestToast());
        assertEquals("", SettingData.getCommonChangeUnlockPattern(app()));
        assertFalse(c.isFinishing());
    }

    @Test
    public void wrongPatternWithNoneStoredRefused() {
        Activity u = start(com.jallevia.launcher.locker.UnlockPatternActivity.class, null);
        // With no pattern stored, entering one and pressing OK leaves the screen open and its
        // result RESULT_CANCELED.
        pattern("1234", R.string.ok);
        assertFalse(u.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(u).getResultCode());
    }

    @Test
    public void emptyChoice() {
        // One launchable app is present, so the chooser has a row, yet none is selected before OK.
        addApp("com.test.alpha");
        ChoseAppsActivity json = start(ChoseAppsActivity.class, new Intent(app(), ChoseAppsActivity.class)
                .putExtra("intent_key_apps", "").putExtra("extra_as_json", true));
        tap(R.string.ok);
        // In JSON mode an empty incoming string comes back as "[]"; in list mode an empty
        // ArrayList comes back empty.
        assertEquals("[]", shadowOf(json).getResultIntent().getStringExtra("intent_key_apps"));
        ChoseAppsActivity list = start(ChoseAppsActivity.class, new Intent(app(), ChoseAppsActivity.class)
                .putParcelableArrayListExtra("intent_key_apps", new ArrayList<ComponentName>()));
        tap(R.string.ok);
        assertTrue(shadowOf(list).getResultIntent().getParcelableArrayListExtra("intent_key_apps").isEmpty());
    }
}

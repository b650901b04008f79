/*
 * Lets subclasses drive preference screens as a user does: start an activity, enter a sub-screen,
 * click a preference, then work whatever dialog opened. The fields act and screen carry state
 * between calls: start sets both, open swaps screen for the chosen sub-screen, and click performs
 * clicks against screen while pref searches from act. Steps that can post work idle the main
 * looper so dialogs and launches exist before the caller looks.
 */
package com.jallevia.launcher.subsettings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallevia.launcher.LauncherSetting;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** Opens the settings as a user does: the activity, a sub-screen, a preference, its dialog. */
abstract class SettingsHarness {
    /**
     * The last started activity; pref lookups and the started-activity queue both go through it.
     */
    PreferenceActivity act;
    /**
     * Passed to performClick, so it must be the screen that holds the clicked preference, which is
     * why open replaces it.
     */
    PreferenceScreen screen;

    @Before
    public void clearPrefs() {
        Context c = RuntimeEnvironment.getApplication();
        // Clearing the default preferences and granting overlay permission before each test makes
        // every test start from stored defaults; commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(c).edit().clear().commit();
        ShadowSettings.setCanDrawOverlays(true);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void unlock() {
        app().getSharedPreferences("prime_billing", Context.MODE_PRIVATE).edit().putBoolean("purchased", true).commit();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    <T extends PreferenceActivity> T start(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        act = a;
        screen = a.getPreferenceScreen();
        idle();
        // Empties the launch queue so started() returns only launches caused by later clicks, not
        // any made while the activity came up.
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    /** Settings, then the sub-screen with this key. */
    LauncherSetting open(String screenKey) {
        LauncherSetting ls = start(LauncherSetting.class);
        PreferenceScreen sub = (PreferenceScreen) ls.findPreference(screenKey);
        sub.performClick(ls.getPreferenceScreen());
        idle();
        screen = sub;
        return ls;
    }

    @SuppressWarnings("unchecked")
    <T extends Preference> T pref(String key) {
        // Unchecked cast: a key for a preference of another type fails with ClassCastException
        // where the caller assigns it, and an unknown key yields null.
        return (T) act.findPreference(key);
    }

    /** Taps the preference in the open screen. */
    <T extends Preference> T click(String key) {
        T p = pref(key);
        p.performClick(screen);
        idle();
        return p;
    }

    static Dialog dialog() {
        // The most recent dialog created, which may already be dismissed, so callers that care
        // check isShowing as primeShown does.
        return ShadowDialog.getLatestDialog();
    }

    static void button(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        idle();
    }

    static void ok() {
        button(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps row i of the list in the latest dialog. */
    static void item(int i) {
        // Takes the first ListView found depth-first under the dialog's decor view and clicks the
        // row its adapter builds for position i, passing i as the id as well.
        ListView list = find(dialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    static <V extends View> V find(View root, Class<V> cls) {
        // Pre-order search that tests the root itself first and returns the first match, or null
        // when nothing matches.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V v = find(g.getChildAt(i), cls);
                if (v != null) return v;
            }
        }
        return null;
    }

    Intent started() {
        // Each call removes and returns the next queued launch, or null once none remain; service
        // and stopped work the same way on the application's queues.
        return shadowOf(act).getNextStartedActivity();
    }

    static Intent service() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    static Intent stopped() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static String name(Intent i) {
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    static boolean primeShown() {
        Dialog d = dialog();
        return d instanceof AlertDialog && d.isShowing()
                && String.valueOf(shadowOf((AlertDialog) d).getTitle())
                .equals(app().getString(com.model.x.launcher.R.string.prime_billing_dialog_title));
    }

    static void finishDialogs() {
        Dialog d = dialog();
        if (d != null && d.isShowing()) d.dismiss();
    }

    /** Hands the activity a result as the system would. */
    void result(int request, int code, Intent data) throws Exception {
        // onActivityResult is protected, so it is invoked reflectively on act; the idle lets any
        // dialog or launch it posts settle.
        java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(act, request, code, data);
        idle();
    }
}

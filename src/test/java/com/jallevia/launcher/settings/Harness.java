package com.jallevia.launcher.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevia.launcher.LauncherSetting;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Opens settings the way a user does and reads back what shows. */
abstract class Harness {
    Activity act;
    PreferenceScreen screen;
    org.robolectric.android.controller.ActivityController<?> ctl;

    @Before
    public void reset() {
        prefs().edit().clear().commit();
        app().getSharedPreferences("prime_billing", Context.MODE_PRIVATE).edit().clear().commit();
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static void paid() {
        app().getSharedPreferences("prime_billing", Context.MODE_PRIVATE).edit().putBoolean("purchased", true).commit();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Adds a launchable app to the package manager. */
    static ComponentName addApp(String pkg) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, f);
        return cn;
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        T a = c.get();
        ctl = c;
        act = a;
        idle();
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    LauncherSetting settings() {
        LauncherSetting ls = start(LauncherSetting.class, null);
        screen = ls.getPreferenceScreen();
        return ls;
    }

    /** Settings, then the sub-screen with this key. */
    LauncherSetting open(String key) {
        LauncherSetting ls = settings();
        PreferenceScreen sub = (PreferenceScreen) ls.findPreference(key);
        sub.performClick(ls.getPreferenceScreen());
        idle();
        screen = sub;
        return ls;
    }

    @SuppressWarnings("unchecked")
    <T extends Preference> T pref(String key) {
        return (T) ((PreferenceActivity) act).findPreference(key);
    }

    /** Taps the preference in the open screen. */
    <T extends Preference> T click(String key) {
        T p = pref(key);
        p.performClick(screen);
        idle();
        return p;
    }

    /** What the preference's change listener answers to the new value (true = stored). */
    static boolean change(Preference p, Object value) {
        return p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
    }

    Intent started() {
        return shadowOf(act).getNextStartedActivity();
    }

    /** The next activity started for a result, as [request code, intent]. */
    Object[] forResult() {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        return r == null ? null : new Object[]{r.requestCode, r.intent};
    }

    static String name(Intent i) {
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Hands the activity a result as the system would. */
    void result(int request, int code, Intent data) throws Exception {
        java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(act, request, code, data);
        idle();
    }

    /** The started activity, built and shown; later lookups act on it. */
    <T extends Activity> T follow(Class<T> cls) {
        Intent i = started();
        org.junit.Assert.assertEquals(cls.getName(), name(i));
        return start(cls, i);
    }

    static <V extends View> V find(View root, Class<V> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V v = find(g.getChildAt(i), cls, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the button with this text (or string id) in the current activity. */
    void tap(Object text) {
        String t = text instanceof Integer ? app().getString((Integer) text) : (String) text;
        find(act.getWindow().getDecorView(), Button.class, t).performClick();
        idle();
    }

    /** Taps the pattern cells in order, then the action button. */
    void pattern(String cells, int action) {
        for (char c : cells.toCharArray()) tap(String.valueOf(c));
        tap(action);
    }

    /** Opens the backup dialog under More and confirms it with this name. */
    void backup(String title) {
        open("more");
        click("pref_more_backup");
        Dialog d = dialog();
        ((android.widget.EditText) d.findViewById(com.model.x.launcher.R.id.backupTitleId)).setText(title);
        ((android.app.Dialog) d).findViewById(android.R.id.button1).performClick();
        idle();
    }

    static String label(ComponentName cn) {
        android.content.pm.PackageManager pm = app().getPackageManager();
        return String.valueOf(pm.resolveActivity(new Intent().setComponent(cn), 0).loadLabel(pm));
    }

    /** Index of the list row showing this text. */
    int rowWith(String text) {
        ListView l = list();
        for (int i = 0; i < l.getCount(); i++) {
            if (text.equals(String.valueOf(l.getItemAtPosition(i)))) return i;
        }
        return -1;
    }

    ListView list() {
        return find(act.getWindow().getDecorView(), ListView.class, null);
    }

    /** Taps row i of the activity's list. */
    void row(int i) {
        ListView l = list();
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        idle();
    }
}

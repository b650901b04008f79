/*
 * Shared base for the home screen tests under Robolectric. addApps registers fake launchable
 * activities in the shadow package manager, and start runs Launcher with a HOME intent through
 * create, start and resume after marking the gesture guide as shown. idle advances the main looper
 * clock. The view look-ups walk the launcher's tree depth first in child order, and icon searches
 * each workspace page's shortcut container in page order. start must run before any helper that
 * reads controller or launcher.
 */
package com.jallevia.launcher.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevia.launcher.BubbleTextView;
import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.ItemInfo;
import com.jallevia.launcher.Launcher;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** Shared set-up of the home screen tests: fake apps, a started Launcher, view look-ups. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {
    /**
     * Set by start and null before it; tests use it to pause and resume the activity.
     */
    ActivityController<Launcher> controller;
    Launcher launcher;

    /** Registers {@code n} launchable apps "App 0".."App n-1" in package com.example.appN. */
    public static void addApps(int n) {
        for (int i = 0; i < n; i++) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "com.example.app" + i;
            ri.activityInfo.name = "com.example.app" + i + ".Main";
            ri.activityInfo.applicationInfo = new ApplicationInfo();
            ri.activityInfo.applicationInfo.packageName = ri.activityInfo.packageName;
            ri.nonLocalizedLabel = "App " + i;
            // Each app answers both the general launcher query and the query narrowed by
            // setPackage, and its activity is added so it also resolves by component.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ri.activityInfo.packageName), ri);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(ri.activityInfo);
        }
    }

    /** Starts the home screen by its HOME intent, past the first-run guide. */
    Launcher start(int apps) {
        addApps(apps);
        // Written before the activity is built, so Launcher already sees the value during create.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("home_gesture_guide_shown", true).commit();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        controller = Robolectric.buildActivity(Launcher.class, home).setup();
        launcher = controller.get();
        // Runs work posted during setup before the caller inspects any views.
        idle(0);
        return launcher;
    }

    /**
     * idleFor advances the clock by ms and runs the tasks that fall due, then idle runs whatever
     * is left at the new time; idle(0) only flushes pending work.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    CellLayout page(int i) {
        return launcher.mWorkspace.getPage(i);
    }

    /** Workspace icon whose label is {@code label}. */
    BubbleTextView icon(String label) {
        for (int p = 0; p < launcher.mWorkspace.getPageCount(); p++) {
            // Only each page's shortcut and widget container is searched, and the first match in
            // page order wins; null means no workspace icon has the label.
            ViewGroup c = page(p).getShortcutsAndWidgets();
            for (int i = 0; i < c.getChildCount(); i++) {
                // contentEquals compares the label with the view's CharSequence text without
                // converting it to a String first.
                if (c.getChildAt(i) instanceof BubbleTextView && label.contentEquals(((TextView) c.getChildAt(i)).getText())) {
                    return (BubbleTextView) c.getChildAt(i);
                }
            }
        }
        return null;
    }

    static ItemInfo info(View v) {
        // The item data travels as the view's tag; a tag of any other type throws
        // ClassCastException.
        return (ItemInfo) v.getTag();
    }

    /** First visible view under {@code root} showing {@code text}. */
    static View byText(View root, String text) {
        // isShown also requires every ancestor to be visible, so text inside a hidden drawer or
        // panel is skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    View button(int stringRes) {
        return byText(launcher.mDragLayer, launcher.getString(stringRes));
    }

    /**
     * Collects every view of the type, the root included, depth first into out and returns it, so
     * callers pass a fresh list.
     */
    static <T> ArrayList<T> ofType(View root, Class<T> type, ArrayList<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ofType(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    Intent nextStarted() {
        // Takes the next recorded activity start from the shadow, or null if there is none.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Builds the same component that addApps registers for index i.
     */
    static ComponentName app(int i) {
        return new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
    }
}

/*
 * Robolectric tests that drive the launcher's overview (edit) mode through its on-screen buttons
 * and check what each one starts, shows or saves. Each test sets up the home screen with start,
 * after which icons titled App 0, App 1 and so on can be found. It then enters overview mode by
 * long-pressing page 0 or tapping the edit button. Several buttons act only after
 * Launcher.SCALE_ANIMATION_DELAYED, so tests advance the looper by that much before looking at
 * results. Tests of persistence destroy the activity through controller and call start again, so
 * the second look comes from stored data, not from live views.
 */
package com.jallevia.launcher.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.jallevia.launcher.*;
import com.jallevia.launcher.dialog.ChooseAppsLayout;
import com.jallevia.launcher.guide.HomePageGestureGuide;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;

/** Overview mode, its buttons, dialogs and runnables. */
public class OverviewTest extends HomeTestBase {

    /**
     * Long-pressing the first page enters overview mode. After 500 ms of looper time the drag-page
     * tip must be visible, so callers can go on to press overview buttons.
     */
    private void overview() {
        page(0).performLongClick();
        idle(500);
        assertEquals(View.VISIBLE, launcher.mOverviewDragPageTip.getVisibility());
    }

    @Test
    public void wallpaperButtonAsksPermissionThenOpensPicker() {
        start(2);
        overview();
        // The first click finds no permission yet, so the launcher asks for one under request code
        // 6 instead of opening the picker.
        button(R.string.overview_wallpaper).performClick();
        idle(Launcher.SCALE_ANIMATION_DELAYED);
        assertEquals(6, shadowOf(launcher).getLastRequestedPermission().requestCode);
        // Grant exactly the permissions the launcher asked for, so the second click gets past the
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        button(R.string.overview_wallpaper).performClick();
        idle(Launcher.SCALE_ANIMATION_DELAYED);
        // With the permission held, the launcher starts the picker for a result under code 10. The
        // request is kept so its intent can be fed back later.
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(10, r.requestCode);
        assertEquals(WallpaperPickerActivity.class.getName(), r.intent.getComponent().getClassName());
        // Build the picker from the very intent the launcher sent, then tap the first row of its
        // list to set a wallpaper.
        android.app.Activity picker = Robolectric.buildActivity(WallpaperPickerActivity.class, r.intent).setup().get();
        ListView colors = ofType(picker.getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
        colors.performItemClick(colors, 0, 0);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The wallpaper manager shadow holds a system bitmap, showing that the pick really set the
        // wallpaper.
        assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(picker)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
        // Handing the result back to the launcher must leave overview mode, which hides the
        // drag-page tip.
        shadowOf(launcher).receiveResult(r.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(View.GONE, launcher.mOverviewDragPageTip.getVisibility());
    }

    @Test
    public void delayedButtonsRunOnceOnDoubleTap() {
        start(2);
        overview();
        View settings = button(R.string.overview_settings);
        // Both clicks land before the delay runs out, yet exactly one activity may start; the
        // assertNull shows that the queued action ran only once.
        settings.performClick();
        settings.performClick();
        idle(Launcher.SCALE_ANIMATION_DELAYED);
        assertNotNull(nextStarted());
        assertNull(nextStarted());
        // A long click on the same button is a separate delayed action that opens the system
        // settings screen, and it also runs once for two presses.
        settings.performLongClick();
        settings.performLongClick();
        idle(Launcher.SCALE_ANIMATION_DELAYED);
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
        assertNull(nextStarted());
        // Enter overview mode again, then tap widgets twice. One widget ListView in the drag layer
        // shows that a single panel was opened.
        overview();
        View widgets = button(R.string.widgets);
        widgets.performClick();
        widgets.performClick();
        // The extra 1000 ms lets the widget panel finish appearing before its ListView is counted.
        idle(Launcher.SCALE_ANIMATION_DELAYED + 1000);
        assertEquals(1, ofType(launcher.mDragLayer, ListView.class, new ArrayList<>()).size());
    }

    @Test
    public void barButtonsOpenSettingsAndAddEdit() {
        start(2);
        // The bar buttons work outside overview mode. Settings starts an activity with no delay
        // (idle(0)), and edit enters overview, shown by the create-folder tip.
        button(R.string.home_settings).performClick();
        idle(0);
        assertNotNull(nextStarted());
        button(R.string.home_edit).performClick();
        idle(500);
        assertEquals(View.VISIBLE, launcher.mOverviewCreateFolderTip.getVisibility());
    }

    @Test
    public void pickedIconsMakeAFolder() {
        start(5);
        // In edit mode, taps on icons select them for the create-folder button.
        button(R.string.home_edit).performClick();
        idle(500);
        BubbleTextView a = icon("App 1"), b = icon("App 3");
        a.performClick();
        b.performClick();
        button(R.string.overview_create_folder).performClick();
        // The two picks become one folder holding both, and App 3 is no longer on the page as a
        // loose icon.
        ArrayList<FolderIcon> folders = ofType(page(0), FolderIcon.class, new ArrayList<>());
        assertEquals(1, folders.size());
        assertEquals(2, folders.get(0).getFolderInfo().contents.size());
        assertNull(icon("App 3"));
        // Tear the activity down and start again with 0, so the folder found next must come from
        // the saved workspace.
        controller.pause().stop().destroy();
        start(0);
        folders = ofType(page(0), FolderIcon.class, new ArrayList<>());
        assertEquals(1, folders.size());
        assertEquals(2, folders.get(0).getFolderInfo().contents.size());
        // Opening the folder puts its contents into the drag layer, where App 3 shows again.
        folders.get(0).performClick();
        assertNotNull(byText(launcher.mDragLayer, "App 3"));
    }

    @Test
    public void tidyMovesItemsAndSaves() {
        start(3);
        overview();
        View tidy = button(R.string.overview_tidy);
        tidy.performClick();
        // leftUp[0] changes with each tidy. It is false after the first tap and true after the
        // second, when items are packed at the end of the page.
        assertFalse(launcher.leftUp[0]);
        tidy.performClick();
        CellLayout p = page(0);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon("App 0").getLayoutParams();
        int n = p.getShortcutsAndWidgets().getChildCount();
        // After the second tap the items fill the last n cells in row-major order, with App 0
        // first. For example, on a 4 by 5 grid with 3 items, App 0 sits at index 20 - 3 = 17, that
        // is cellX 1 and cellY 4. The last cell is taken and cell (0,0) is free.
        assertEquals(p.mCountX * p.mCountY - n, lp.cellY * p.mCountX + lp.cellX);
        assertTrue(p.mOccupied[p.mCountX - 1][p.mCountY - 1]);
        assertFalse(p.mOccupied[0][0]);
        assertTrue(launcher.leftUp[0]);
        // Reading the workspace back through the model checks that the new cell was saved, not
        // only laid out.
        long id = info(icon("App 0")).id;
        for (ItemInfo i : LauncherModel.loadWorkspace(launcher)) {
            if (i.id == id) {
                assertEquals(lp.cellY * p.mCountX + lp.cellX, i.cellY * p.mCountX + i.cellX);
            }
        }
        // A third tap packs the other way and puts App 0 back at cell (0,0).
        tidy.performClick();
        lp = (CellLayout.LayoutParams) icon("App 0").getLayoutParams();
        assertEquals(0, lp.cellX + lp.cellY);
    }

    @Test
    public void tipDialog() {
        start(1);
        overview();
        button(R.string.overview_tip).performClick();
        // The tip button shows a dialog, and its got-it button, found by its text, must dismiss
        // it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        byText(d.getWindow().getDecorView(), launcher.getString(R.string.got_it)).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void classifyFolderGroupsByCategory() throws Exception {
        start(4);
        // Mark the first three example apps as games and leave the fourth, App 3, untouched.
        for (int i = 0; i < 3; i++) {
            ApplicationInfo ai = launcher.getPackageManager().getApplicationInfo("com.example.app" + i, 0);
            ai.category = ApplicationInfo.CATEGORY_GAME;
            android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
            pi.packageName = ai.packageName;
            pi.applicationInfo = ai;
            // Install the edited info through the shadow package manager, so the launcher's
            // lookups see the game category.
            shadowOf(launcher.getPackageManager()).installPackage(pi);
        }
        overview();
        // Long-pressing tidy offers classification. Confirming with OK groups the three games into
        // one folder, and App 3 stays a loose icon.
        button(R.string.overview_tidy).performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        byText(d.getWindow().getDecorView(), launcher.getString(R.string.ok)).performClick();
        ArrayList<FolderIcon> folders = ofType(page(0), FolderIcon.class, new ArrayList<>());
        assertEquals(1, folders.size());
        assertEquals(3, folders.get(0).getFolderInfo().contents.size());
        assertNotNull(icon("App 3"));
    }

    @Test
    public void drawerButtonDialogs() {
        // The home screen itself is the only app; hidden, the drawer opens blank.
        SettingData.setHideAppsJson(RuntimeEnvironment.getApplication(), ChoseAppsActivity.toJson(java.util.Collections.singletonList(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), Launcher.class))), true);
        start(0);
        try {
            // DISABLE_ALL_APPS is a static flag, so the finally block resets it for whatever test
            // runs next.
            LauncherApplication.DISABLE_ALL_APPS = true;
            button(R.string.home_all_apps).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            // With the flag on, the drawer button shows a dialog. Its settings entry must start
            // LauncherSetting and close the dialog.
            byText(d.getWindow().getDecorView(), launcher.getString(R.string.home_settings)).performClick();
            assertEquals(LauncherSetting.class.getName(), nextStarted().getComponent().getClassName());
            assertFalse(d.isShowing());
        } finally {
            LauncherApplication.DISABLE_ALL_APPS = false;
        }
        // Clear Robolectric's record of killed processes, so wasKilled below reflects only the
        // restart chosen here.
        ShadowProcess.clearKilledProcesses();
        button(R.string.home_all_apps).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // With the flag off, the drawer button's dialog offers restart. Choosing it must store
        // drawer_open_blank in the default preferences and kill this process.
        byText(d.getWindow().getDecorView(), launcher.getString(R.string.home_restart)).performClick();
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("drawer_open_blank", false));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void placeholderIconOffersApps() {
        start(3);
        BubbleTextView placeholder = icon("App 2");
        ShortcutInfo gone = (ShortcutInfo) info(placeholder);
        // Point App 2's intent at a package that is not installed, so its icon no longer has an
        // app behind it.
        gone.intent.setComponent(new android.content.ComponentName("gone.pkg", "gone.pkg.Main"));
        placeholder.performClick();
        // Clicking that icon opens a ChooseAppsLayout in the drag layer instead.
        ChooseAppsLayout choose = ofType(launcher.mDragLayer, ChooseAppsLayout.class, new ArrayList<>()).get(0);
        // With set-default ticked, choosing row 1 must retarget the same shortcut (same id) to
        // app(1), launch that app and close the chooser.
        choose.getSetDefaultCheckBox().setChecked(true);
        ListView list = choose.getListView();
        list.performItemClick(list, 1, 1);
        ShortcutInfo now = (ShortcutInfo) info(placeholder);
        assertEquals(app(1), now.intent.getComponent());
        assertEquals(gone.id, now.id);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The launched intent may name the package directly or only through its component, so
        // either is accepted.
        assertEquals(app(1).getPackageName(), started.getPackage() != null ? started.getPackage() : started.getComponent().getPackageName());
        assertEquals(0, ofType(launcher.mDragLayer, ChooseAppsLayout.class, new ArrayList<>()).size());
        // The drawer must still open, and then close with back, leaving its tab host GONE.
        launcher.showAllApps(false);
        idle(500);
        launcher.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, launcher.mAppsCustomizeTabHost.getVisibility());
    }

    @Test
    public void badgesReachIconsAndFolders() {
        start(4);
        button(R.string.home_edit).performClick();
        idle(500);
        icon("App 1").performClick();
        icon("App 2").performClick();
        button(R.string.overview_create_folder).performClick();
        // Badge keys here take the package;activity;title form. App 2 now sits in the folder, so
        // its 5 must show on the folder, while App 0's 2 lands on its own icon.
        launcher.updateBadgeCount("com.example.app2;com.example.app2.Main;App 2", 5);
        launcher.updateBadgeCount("com.example.app0;com.example.app0.Main;App 0", 2);
        // Badge updates are read only after the looper has run.
        idle(0);
        assertEquals(2, info(icon("App 0")).badgeCount);
        FolderIcon folder = ofType(page(0), FolderIcon.class, new ArrayList<>()).get(0);
        assertEquals(5, folder.getFolderInfo().badgeCount);
    }

    @Test
    public void pickedWidgetIsAddedAndBoundAgainAfterLoading() {
        start(1);
        // Describe a widget provider in this package with a plain list-item layout and register it
        // with the widget manager shadow. Allowing binds lets the launcher bind the picked widget
        // directly.
        android.appwidget.AppWidgetProviderInfo pi = new android.appwidget.AppWidgetProviderInfo();
        pi.provider = new android.content.ComponentName(launcher, "com.model.x.launcher.TestWidget");
        pi.providerInfo = new android.content.pm.ActivityInfo();
        pi.providerInfo.packageName = launcher.getPackageName();
        pi.providerInfo.name = pi.provider.getClassName();
        pi.providerInfo.nonLocalizedLabel = "Test widget";
        pi.providerInfo.applicationInfo = launcher.getApplicationInfo();
        pi.initialLayout = android.R.layout.simple_list_item_1;
        org.robolectric.shadows.ShadowAppWidgetManager awm = shadowOf(android.appwidget.AppWidgetManager.getInstance(launcher));
        awm.addInstalledProvider(pi);
        awm.setAllowedToBindAppWidgets(true);
        // Open the widget list and pick its first row, which must place one AppWidgetHostView on
        // page 0.
        launcher.showWidgetsView(false, true);
        idle(500);
        ListView list = ofType(launcher.mDragLayer, ListView.class, new ArrayList<>()).get(0);
        list.performItemClick(list, 0, 0);
        idle(500);
        assertEquals(1, ofType(page(0), android.appwidget.AppWidgetHostView.class, new ArrayList<>()).size());
        // After a restart, one host view must be on page 0 again, rebuilt from stored data.
        controller.pause().stop().destroy();
        start(0);
        assertEquals(1, ofType(page(0), android.appwidget.AppWidgetHostView.class, new ArrayList<>()).size());
    }

    @Test
    public void firstRunGuideThenClassifyOffer() {
        addApps(2);
        // This builds the Launcher activity directly rather than through start. The gesture guide
        // must show, and no loading ripple may be present.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle(0);
        ArrayList<HomePageGestureGuide> g = ofType(launcher.mDragLayer, HomePageGestureGuide.class, new ArrayList<>());
        assertEquals(1, g.size());
        assertEquals(0, ofType(launcher.mDragLayer, LauncherLoadingRippleBackground.class, new ArrayList<>()).size());
        // Closing the guide removes it from the drag layer and leaves a dialog showing.
        g.get(0).close();
        assertEquals(0, ofType(launcher.mDragLayer, HomePageGestureGuide.class, new ArrayList<>()).size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Drives a real Launcher built by HomeTestBase with fake apps and checks the home screen through
 * its view tree. The tests cover icons laid into the first grid page and launching on click, each
 * drawer transition opening fully and closing back to the workspace, and the widgets view. They
 * also cover settings applied on resume, broadcasts that add drawer folders, restyle icons, end
 * the process or toggle the control center service, and hidden apps kept out of the drawer and the
 * first layout. Each test calls start first, then idles the main looper so animations finish
 * before asserting.
 */
package com.jallevia.launcher.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jallevia.launcher.*;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;
import com.reveal.widget.RevealBackgroundView;

import org.junit.Test;

import java.util.ArrayList;

/** The home screen, its drawer transitions, resume and broadcasts. */
public class HomeTest extends HomeTestBase {

    @Test
    public void homeIntentShowsIconsInTheGrid() {
        start(6);
        // The drag layer must be the first child of the activity's content view.
        assertSame(launcher.mDragLayer, ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0));
        CellLayout page = page(0);
        assertTrue(page.getChildAt(0) instanceof ShortcutAndWidgetContainer);
        // The page's column count follows the desktop column setting.
        assertEquals(SettingData.getDesktopGridColumn(launcher), page.mCountX);
        BubbleTextView first = icon("App 0");
        // The first fake app sits in the top-left cell.
        assertEquals(0, info(first).cellX);
        assertEquals(0, info(first).cellY);
        assertNotNull(launcher.mSearchDropTargetBar);
        // The drawer must hold at least one icon per fake app.
        assertTrue(ofType(launcher.mAppsCustomizeContent, BubbleTextView.class, new ArrayList<>()).size() >= 6);
        assertEquals(1, ofType(launcher.mAppsCustomizeTabHost, RevealBackgroundView.class, new ArrayList<>()).size());
        first.performClick();
        // Clicking the icon starts that app's component, as recorded by the activity shadow.
        assertEquals(app(0), nextStarted().getComponent());
    }

    /**
     * Opens the drawer with the chosen transition and, after 1000 ms of looper time, requires it
     * fully shown; back must then hide it and restore the workspace. The checks assume each
     * animation ends within 1000 ms.
     */
    private void openAndClose(String transition) {
        SettingData.setDrawerTransitionAnimation(launcher, transition);
        button(R.string.home_all_apps).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, launcher.mAppsCustomizeTabHost.getVisibility());
        // Alpha, scale and translation at their resting values show the animation ran to its end,
        // whatever transition was used.
        assertEquals(1f, launcher.mAppsCustomizeTabHost.getAlpha(), 0.01f);
        assertEquals(1f, launcher.mAppsCustomizeTabHost.getScaleX(), 0.01f);
        assertEquals(0f, launcher.mAppsCustomizeTabHost.getTranslationX(), 0.01f);
        assertEquals(View.INVISIBLE, launcher.mSearchDropTargetBar.getVisibility());
        // The static isCircle flag is true exactly when the transition is Circle.
        assertEquals("Circle".equals(transition), Launcher.isCircle);
        launcher.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, launcher.mAppsCustomizeTabHost.getVisibility());
        assertEquals(View.VISIBLE, launcher.mWorkspace.getVisibility());
        assertEquals(1f, launcher.mWorkspace.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, launcher.mSearchDropTargetBar.getVisibility());
    }

    @Test
    public void circleDrawerOpensAndCloses() {
        start(3);
        openAndClose("Circle");
    }

    @Test
    public void defaultDrawerOpensAndCloses() {
        start(3);
        openAndClose("Default");
    }

    @Test
    public void zoomAndSlideDrawer() {
        start(3);
        // Running two transitions in a row also checks that closing one leaves a state the next
        // can open from.
        openAndClose("Zoom");
        openAndClose("Slide");
    }

    @Test
    public void widgetsViewShowsAndHides() {
        start(2);
        launcher.showWidgetsView(true, true);
        idle(1000);
        // byText skips hidden views, so finding the label proves the widgets view is on screen.
        assertNotNull(byText(launcher.mDragLayer, launcher.getString(R.string.widget_label_free_style)));
        assertEquals(View.INVISIBLE, launcher.mWorkspace.getVisibility());
        launcher.onBackPressed();
        idle(1000);
        assertEquals(View.VISIBLE, launcher.mWorkspace.getVisibility());
        // After back, no visible view shows that label.
        assertNull(byText(launcher.mDragLayer, launcher.getString(R.string.widget_label_free_style)));
    }

    @Test
    public void resumeAppliesGridAndMargins() {
        start(9);
        SettingData.setDesktopGridColumn(launcher, 3);
        SettingData.setDesktopHorizontalMargin(launcher, 2);
        // Setting the flag by hand makes resume apply the new margins, and resume clears it.
        Launcher.mLastConfiguration.mDesktopMarginChanged = true;
        controller.pause().resume();
        idle(0);
        assertEquals(3, page(0).mCountX);
        assertFalse(Launcher.mLastConfiguration.mDesktopMarginChanged);
        // With horizontal margin 2, the left padding must exceed the top padding.
        assertTrue(page(0).getPaddingLeft() > page(0).getPaddingTop());
        // All nine icons must fit within the three columns after the relayout.
        for (int i = 0; i < 9; i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon("App " + i).getLayoutParams();
            assertTrue(lp.cellX < 3);
        }
        // With the restart flag set, resume rebuilds the workspace, so the icon found afterwards
        // is a new object and the flag is cleared.
        LauncherSetting.mRestartLauncher = true;
        View old = icon("App 0");
        controller.pause().resume();
        idle(0);
        assertNotSame(old, icon("App 0"));
        assertFalse(LauncherSetting.mRestartLauncher);
    }

    @Test
    public void broadcasts() {
        start(4);
        ArrayList<android.content.ComponentName> apps = new ArrayList<>();
        apps.add(app(1));
        apps.add(app(2));
        // Apps 1 and 2 are sent for a single new drawer folder through the package-scoped action.
        Intent add = new Intent("com.model.x.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT").setPackage(launcher.getPackageName());
        add.putParcelableArrayListExtra("intent_key_apps", apps);
        launcher.sendBroadcast(add);
        idle(0);
        ArrayList<FolderIcon> folders = ofType(launcher.mAppsCustomizeContent, FolderIcon.class, new ArrayList<>());
        assertEquals(1, folders.size());
        assertEquals(2, folders.get(0).getFolderInfo().contents.size());
        // The folder background and apply-theme broadcasts must leave the workspace icon in place.
        launcher.sendBroadcast(new Intent(Launcher.ACTION_FOLDER_BG_CHANGED).setPackage(launcher.getPackageName()));
        launcher.sendBroadcast(new Intent(launcher.getPackageName() + ".ACTION_APPLY_THEME").setPackage(launcher.getPackageName()));
        idle(0);
        assertNotNull(icon("App 0"));
        launcher.sendBroadcast(new Intent("com.model.x.launcher.broadcast.action_exit_launcher").setPackage(launcher.getPackageName()));
        // Clears earlier kill records so that wasKilled below only reflects this exit.
        org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
        // Idles 300 ms so the exit handling can run before checking that the activity finishes and
        // the process is killed.
        idle(300);
        assertTrue(launcher.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void controlCenterBroadcastsEndInOneServiceCall() {
        start(1);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String close = launcher.getPackageName() + ".open_control_center";
        LauncherAppState.getInstance().setEnableSettingChange(false);
        launcher.sendBroadcast(new Intent(close).setPackage(launcher.getPackageName()));
        // Runs ten main-looper tasks one at a time; afterwards exactly one broadcast with this
        // action must be on record.
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(b -> close.equals(b.getAction())).count());
        // The open_control_center broadcast ends with the float window service being stopped.
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        launcher.sendBroadcast(new Intent(launcher.getPackageName() + ".service_open_control_center").setPackage(launcher.getPackageName()));
        idle(0);
        // The service_open_control_center broadcast starts the same service.
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void ch_hiddenAppsLeftOutOfDrawerAndFirstLayout() {
        // The hidden list is stored before start, so the very first layout already leaves out app
        // 1.
        SettingData.setHideAppsJson(org.robolectric.RuntimeEnvironment.getApplication(),
                ChoseAppsActivity.toJson(java.util.Collections.singletonList(app(1))), true);
        start(3);
        assertNull(icon("App 1"));
        assertFalse(drawerLabels().contains("App 1"));
        assertTrue(drawerLabels().contains("App 0"));
        // An empty JSON list unhides every app, and a resume reloads the drawer.
        SettingData.setHideAppsJson(launcher, "[]", true);
        controller.pause().resume();
        idle(0);
        assertTrue(drawerLabels().contains("App 1"));
    }

    private ArrayList<String> drawerLabels() {
        ArrayList<String> labels = new ArrayList<>();
        for (BubbleTextView b : ofType(launcher.mAppsCustomizeContent, BubbleTextView.class, new ArrayList<>())) {
            labels.add(b.getText().toString());
        }
        return labels;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void applyThemeRedrawsIcons() {
        start(1);
        android.graphics.Bitmap before = ((android.graphics.drawable.BitmapDrawable) icon("App 0").getCompoundDrawables()[1]).getBitmap();
        // The theme prefs set half content scale and a square shape, applied to all icons.
        android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putFloat("theme_content_size_scale", 0.5f).putString("theme_icon_shape", "square")
                .putBoolean("icon_shape_adapter_all_fpp", true).commit();
        launcher.sendBroadcast(new Intent("action_download_and_apply_theme").setPackage(launcher.getPackageName()));
        idle(0);
        android.graphics.Bitmap after = ((android.graphics.drawable.BitmapDrawable) icon("App 0").getCompoundDrawables()[1]).getBitmap();
        assertNotSame(before, after);
        // A point one eighth of the width in from the top-left corner must be white after the
        // theme and differ from the old bitmap.
        int s = after.getWidth() / 8;
        assertEquals(0xFFFFFFFF, after.getPixel(s, s));
        assertNotEquals(after.getPixel(s, s), before.getPixel(s, s));
    }
}

/*
 * Robolectric tests for the sidebar page, which sits as workspace child 0 to the left of the first
 * icon page. Tests reach it with a synthetic right swipe, then step the workspace scroll by hand.
 * showSidebar also polls until the sidebar list is attached before checks begin. The checks cover
 * building the sidebar once, the search bar's tap and slide-in, the order of suggestions, theme
 * and config rebuilds, dark and light text colours, and a PNG render of the page.
 */
package com.jallevia.launcher.home;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.Workspace;
import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.slidingmenu.custom.IosClockWidget;
import com.jallevia.slidingmenu.custom.SuggestWidget;
import com.jallevia.slidingmenu.custom.SuggestionsAdapter;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.model.x.launcher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import launcher.common.prefs.PrefsHelper;

/** The sidebar page, through the home screen hosting it before page 0. */
public class SidebarPageTest extends HomeTestBase {

    SidebarLayoutCustom sidebar() {
        // Workspace child 0 is the sidebar, so icon pages start at child 1.
        return (SidebarLayoutCustom) launcher.mWorkspace.getChildAt(0);
    }

    void swipeRight() {
        Workspace ws = launcher.mWorkspace;
        long t = SystemClock.uptimeMillis();
        // A drag from x 10 to x 300 at a fixed y in 10 ms steps, which the tests expect to move
        // the workspace one page toward the sidebar.
        ws.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        ws.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 200, 0));
        ws.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 200, 0));
        ws.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300, 200, 0));
        settle();
    }

    /** Robolectric draws no frames: runs the scroll a frame at a time until the page settles. */
    void settle() {
        // Forty steps of 16 ms give about 640 ms for the scroll to finish.
        for (int i = 0; i < 40; i++) {
            idle(16);
            launcher.mWorkspace.computeScroll();
        }
    }

    /** Swipes to the sidebar page and waits until its content (built off the main thread) shows. */
    ViewGroup showSidebar() throws InterruptedException {
        swipeRight();
        ViewGroup list = null;
        // Poll up to 300 times, sleeping 10 ms on the real clock between looper runs, until the
        // list exists and is attached. If it never appears, null is returned.
        for (int i = 0; i < 300 && (list == null || !list.isAttachedToWindow()); i++) {
            Thread.sleep(10);
            idle(100);
            list = sidebar().findViewById(R.id.list_widget);
        }
        // Give the looper 2500 ms more so the list's widgets fill in.
        idle(2500);
        return list;
    }

    @Test
    public void pageBeforeFirstShowsSidebarBuiltOnce() throws Exception {
        start(3);
        Workspace ws = launcher.mWorkspace;
        // The home screen opens on page 1, the first icon page, and the sidebar list is not built
        // before the sidebar is shown.
        assertEquals(1, ws.mCurrentPage);
        assertNull(sidebar().findViewById(R.id.list_widget));
        // getDragLayer must be the same mDragLayer field the tests search.
        assertSame(launcher.mDragLayer, launcher.getDragLayer());
        ViewGroup list = showSidebar();
        assertEquals(0, ws.mCurrentPage);
        assertNotNull(list);
        assertEquals(1, ofType(list, SuggestWidget.class, new ArrayList<>()).size());
        // Back returns to page 1. A second swipe must find the same list object with a single
        // SuggestWidget, so the content is built only once.
        launcher.onBackPressed();
        settle();
        assertEquals(1, ws.mCurrentPage);
        swipeRight();
        assertEquals(0, ws.mCurrentPage);
        assertSame(list, sidebar().findViewById(R.id.list_widget));
        assertEquals(1, ofType(sidebar(), SuggestWidget.class, new ArrayList<>()).size());
        // Items keep their CellLayout screen; in overview mode the sidebar is never current.
        assertEquals(0, info(icon("App 0")).screenId);
        launcher.onBackPressed();
        settle();
        page(0).performLongClick();
        swipeRight();
        assertEquals(1, ws.mCurrentPage);
    }

    @Test
    public void searchTapAndSlideIn() throws Exception {
        start(3);
        // Launch App 2 from home and drain its intent so it is the app recorded as recent.
        icon("App 2").performClick();
        nextStarted();
        showSidebar();
        View search = sidebar().findViewById(R.id.search_bar);
        search.performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        // SearchActivity.recentApps is static, so App 2 at its head shows that the home launch was
        // recorded before search opened.
        assertEquals(app(2), SearchActivity.recentApps.get(0));
        int w = launcher.mWorkspace.getWidth();
        // Halfway between the sidebar and page 1, the search bar is shifted left by a tenth of the
        // width, for example -108 px on a 1080 px workspace. At scroll 0 it rests at 0.
        launcher.mWorkspace.scrollTo(w / 2, 0);
        assertEquals(-0.1f * w, search.getTranslationX(), 1f);
        launcher.mWorkspace.scrollTo(0, 0);
        assertEquals(0f, search.getTranslationX(), 0.01f);
    }

    @Test
    public void appOpenedFromHomeLeadsTheSuggestions() throws Exception {
        start(3);
        // App 2 is opened and searched first, then App 0 from home. The first suggestion row must
        // show App 0's label, so the latest home launch leads.
        icon("App 2").performClick();
        showSidebar();
        sidebar().findViewById(R.id.search_bar).performClick();
        launcher.onBackPressed();
        settle();
        icon("App 0").performClick();
        ViewGroup list = showSidebar();
        RecyclerView rows = ofType(list, RecyclerView.class, new ArrayList<>()).get(0);
        android.content.pm.PackageManager pm = launcher.getPackageManager();
        assertEquals(String.valueOf(pm.getActivityInfo(app(0), 0).loadLabel(pm)),
                String.valueOf(((TextView) rows.getChildAt(0).findViewById(R.id.name_suggestion)).getText()));
    }

    @Test
    public void rebuildAndColour() throws Exception {
        start(2);
        ViewGroup list = showSidebar();
        IosClockWidget clock = ofType(list, IosClockWidget.class, new ArrayList<>()).get(0);
        Drawable bg = ((ViewGroup) clock).getChildAt(0).getBackground();
        // The apply-theme broadcast goes only to this package. After the looper runs, the clock's
        // first child must hold a different background object.
        launcher.sendBroadcast(new android.content.Intent(launcher.getPackageName() + ".ACTION_APPLY_THEME")
                .setPackage(launcher.getPackageName()));
        idle(0);
        assertNotSame(bg, ((ViewGroup) clock).getChildAt(0).getBackground());
        // Set the sidebar list config to calendar, raise pendingRebuild and report the window
        // visible. The rebuild must clear the flag and swap the clock for a calendar widget in the
        // same list.
        PrefsHelper.getInstance(launcher).putStringAndCommit("sidebar_pref_name", "sidebar_list_cfg", "calendar");
        SidebarLayoutCustom.pendingRebuild = true;
        launcher.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        idle(1000);
        assertFalse(SidebarLayoutCustom.pendingRebuild);
        assertEquals(0, ofType(list, IosClockWidget.class, new ArrayList<>()).size());
        assertEquals(1, ofType(list, com.jallevia.slidingmenu.custom.CalendarWidget.class, new ArrayList<>()).size());
    }

    @Test
    public void searchColour_divider_suggestionRows() throws Exception {
        start(3);
        ViewGroup list = showSidebar();
        TextView searchText = sidebar().findViewById(R.id.ic_search);
        ((BlurDrawable) sidebar().findViewById(R.id.search_bar).getBackground()).setDarkTextMode(true);
        assertEquals(Color.BLACK, searchText.getCurrentTextColor());
        ((BlurDrawable) sidebar().findViewById(R.id.search_bar).getBackground()).setDarkTextMode(false);
        assertEquals(Color.WHITE, searchText.getCurrentTextColor());
        View divider = sidebar().findViewById(R.id.search_divider);
        ScrollView scroll = sidebar().findViewById(R.id.scroll_view);
        // A 10000 px tall spacer gives the scroll view room to scroll.
        list.addView(new View(launcher), new LinearLayout.LayoutParams(1, 10000));
        idle(100);
        float dp = launcher.getResources().getDisplayMetrics().density;
        // The divider fades in with scroll: about half alpha at 10 dp and full at 60 dp. At
        // density 2 these are 20 px and 120 px.
        scroll.scrollTo(0, Math.round(10 * dp));
        assertEquals(0.5f, divider.getAlpha(), 0.05f);
        scroll.scrollTo(0, Math.round(60 * dp));
        assertEquals(1f, divider.getAlpha(), 0f);

        RecyclerView rows = ofType(list, RecyclerView.class, new ArrayList<>()).get(0);
        int n = rows.getChildCount();
        TextView name = rows.getChildAt(0).findViewById(R.id.name_suggestion);
        // Suggestion names start white and turn black when the adapter switches to dark mode.
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        ((SuggestionsAdapter) rows.getAdapter()).setDarkMode(true);
        assertEquals(Color.BLACK, name.getCurrentTextColor());
        // The first row starts an example app, the second-last opens LauncherSetting, and the last
        // opens the store tab host activity.
        rows.getChildAt(0).performClick();
        assertTrue(nextStarted().getComponent().getPackageName().startsWith("com.example.app"));
        rows.getChildAt(n - 2).performClick();
        assertEquals(LauncherSetting.class.getName(), nextStarted().getComponent().getClassName());
        rows.getChildAt(n - 1).performClick();
        assertEquals(KKStoreTabHostActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sidebarPagePng() throws Exception {
        // Native graphics mode makes draw produce real pixels. The whole decor view is rendered
        // into an ARGB bitmap and written to target/sidebar.png, creating the folder if needed.
        // Nothing compares the image.
        start(6);
        showSidebar();
        assertTrue(sidebar().findViewById(R.id.search_bar).isShown());
        View root = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", "sidebar.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}

/*
 * Writes theme folders into either the app's theme path or .ThemePlay on external storage, opens
 * the store activity, taps the theme's row and builds the preview from the intent the store
 * started. setUp clears the static theme list and deletes both folders because they outlive a
 * test. The preview loads icons and settings in the background, so tests poll with waitFor, which
 * drains the main looper between checks. Tests then check the preview's bindings, the likes,
 * favourites and applied name kept by ThemeDataHelper, and the broadcasts, preferences and
 * wallpaper written on apply.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;


import com.model.x.launcher.R;
import com.welrovan.theme.ThemeDataHelper;
import com.welrovan.theme.store.beans.ThemeDataBean;
import com.welrovan.theme.store.beans.ThemeItemBean;
import com.welrovan.theme.store.util.ThemeFileUtils;

import kotlinx.coroutines.Job;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

/** Theme store and preview tests; each writes the theme folders it uses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeStoreTest {
    private Application app;
    /**
     * Kept so a test can destroy the last opened preview through its lifecycle.
     */
    private ActivityController<ThemePreviewActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The list lives on the companion object, so without clearing it items from the previous
        // test would count in size checks such as allThemed(items, 12).
        ThemePreviewActivity.Companion.getThemeList().clear();
        // The theme path is fixed at class load, so folders of earlier tests are still there.
        delete(new File(ThemeFileUtils.THEME_FILE_PATH));
        delete(new File(Environment.getExternalStorageDirectory(), ".ThemePlay"));
    }

    /**
     * Depth-first delete of children before their parent; listFiles() is null for a plain file or
     * a missing path, so the loop is skipped and a missing path is ignored.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    /** Writes a theme folder (config, wallpaper, icon pngs) under root and returns it. */
    private static File writeTheme(File root, String name, String wallpaper, String config, String... icons)
            throws IOException {
        File dir = new File(root, name);
        new File(dir, "icons").mkdirs();
        // Every theme's wallpaper is 60 by 120 and blue, so a width of 60 identifies it in the
        // preview.
        Bitmap wp = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        wp.eraseColor(Color.BLUE);
        if (wallpaper != null) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, wallpaper))) {
                // The file suffix picks the format: a ".png" name is written as PNG, any other as
                // JPEG at quality 90; a null name writes no wallpaper.
                wp.compress(wallpaper.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "config"))) {
            out.write(config.getBytes());
        }
        // Each icon is a 48 by 48 red square at icons/<name>.png; the icons folder is made even
        // when no icons are given.
        for (String icon : icons) {
            Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "icons/" + icon + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return dir;
    }

    /** Adds n launchable apps to the package manager. */
    private void installApps(int n) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (int i = 0; i < n; i++) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "com.test.app" + i;
            ri.activityInfo.name = "com.test.app" + i + ".Main";
            ri.activityInfo.applicationInfo = new ApplicationInfo();
            ri.activityInfo.applicationInfo.packageName = ri.activityInfo.packageName;
            // The label is set on the ResolveInfo itself; each app is com.test.appN with activity
            // com.test.appN.Main.
            ri.nonLocalizedLabel = "App " + i;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, ri);
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each pass, so a condition already true costs nothing;
        // otherwise up to 500 passes of 10 ms give about 5 s of real time.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last drain, so work posted just before the final check has run before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.call());
    }

    /** Opens the store, taps the named theme's row and opens the preview it starts. */
    private ThemePreviewActivity openPreview(String name) {
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class).setup().get();
        // The row is found by text prefix, so a theme whose name starts with another's would match
        // the first one met.
        View row = findRow(store.getWindow().getDecorView(), name);
        assertNotNull("store lists " + name, row);
        row.performClick();
        Intent started = shadowOf(store).getNextStartedActivity();
        // The store must start exactly the preview activity; its intent is reused unchanged to
        // build the preview.
        assertEquals(ThemePreviewActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(ThemePreviewActivity.class, started).setup();
        return controller.get();
    }

    private static View findRow(View v, String name) {
        // A matching TextView's parent is taken as the row; the test is on startsWith, so "
        // PngOnly " must be given with its spaces.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(name)) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findRow(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean allThemed(List<ThemeItemBean> items, int n) {
        // False until the list has exactly n items and every one has a themed icon, which the
        // preview fills in over time.
        if (items.size() != n) {
            return false;
        }
        for (ThemeItemBean item : items) {
            if (item.getThemeIcon() == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void previewShowsNameLikesWallpaperAndGrid() throws Exception {
        // A png-only theme in .ThemePlay on external storage.
        writeTheme(new File(Environment.getExternalStorageDirectory(), ".ThemePlay"), "Sky", "wallpaper.png",
                "package_name=com.test.sky\n", "a", "b");
        // Twelve apps against two theme icons, so the grid of 12 needs ten app items.
        installApps(12);
        ThemePreviewActivity preview = openPreview("Sky");
        assertEquals("Sky", preview.binding.themeName.getText().toString());
        assertEquals("0", preview.binding.likeCount.getText().toString());
        assertEquals("com.test.sky", preview.bean.mPackageName);
        BitmapDrawable wp = (BitmapDrawable) preview.binding.wallpaperPreview.getDrawable();
        assertEquals(60, wp.getBitmap().getWidth());
        waitFor(() -> preview.adapter.getItemCount() == 12);
        // Theme icons come before apps, so "a" is the first item.
        assertEquals("a", ThemePreviewActivity.Companion.getThemeList().get(0).getName());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void fewerThanTwelveItemsToppedUpAndThemed() throws Exception {
        writeTheme(new File(ThemeFileUtils.THEME_FILE_PATH), "Round", "wallpaper.jpg",
                "icon_shape=circle\ncontent_scale=0.8\nstroke_color=#FF00FF00\n", "x");
        // Fifteen apps but one icon; the grid is topped up only to 12 items, not to 16.
        installApps(15);
        ThemePreviewActivity preview = openPreview("Round");
        List<ThemeItemBean> items = ThemePreviewActivity.Companion.getThemeList();
        waitFor(() -> allThemed(items, 12));
        // "circle" in the config maps to shape 1, and "#FF00FF00" parses to 0xFF00FF00.
        assertEquals(1, preview.themeUtil.getIconShape());
        assertEquals(0.8f, preview.themeUtil.getContentScale(), 0.001f);
        assertEquals(0xFF00FF00, preview.themeUtil.getStrokeColor());
        // The circle cuts the corner of the square red icon: transparent there, red in the middle.
        Bitmap themed = items.get(0).getThemeIcon();
        // Pixel (0, 0) lies outside the circle and so is fully transparent, while the centre keeps
        // the icon's red.
        assertEquals(0, Color.alpha(themed.getPixel(0, 0)));
        assertEquals(Color.RED, themed.getPixel(themed.getWidth() / 2, themed.getHeight() / 2));
        // A picture of the preview: wallpaper and icon grid.
        View root = preview.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The folder is made before writing, since FileOutputStream creates no parent folders.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/theme-preview.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void twelveIconsOrMore_configStillLoadedAndIconsThemed() throws Exception {
        String[] icons = new String[13];
        // Names run from "ia" for i = 0 to "im" for i = 12, giving thirteen distinct icons.
        for (int i = 0; i < icons.length; i++) icons[i] = "i" + (char) ('a' + i);
        writeTheme(new File(ThemeFileUtils.THEME_FILE_PATH), "Full", "wallpaper.jpg", "content_scale=0.7\n", icons);
        ThemePreviewActivity preview = openPreview("Full");
        // No cap at 12 applies: all thirteen items must be themed, and the config must still be
        // read.
        waitFor(() -> allThemed(ThemePreviewActivity.Companion.getThemeList(), 13));
        assertEquals(0.7f, preview.themeUtil.getContentScale(), 0.001f);
    }

    @Test
    public void loveTogglesLikeAndFavourite() throws Exception {
        writeTheme(new File(ThemeFileUtils.THEME_FILE_PATH), "Love", "wallpaper.jpg", "");
        ThemePreviewActivity preview = openPreview("Love");
        // A first tap sets like and favourite and raises the count to 1; a second tap takes both
        // back to 0.
        preview.binding.loveIcon.performClick();
        assertEquals("1", preview.binding.likeCount.getText().toString());
        assertTrue(ThemeDataHelper.isLiked(app, "Love"));
        assertTrue(ThemeDataHelper.isFavorite(app, "Love"));
        assertEquals(1, ThemeDataHelper.getLikeCount(app, "Love"));
        preview.binding.loveIcon.performClick();
        assertEquals("0", preview.binding.likeCount.getText().toString());
        assertFalse(ThemeDataHelper.isFavorite(app, "Love"));
        assertEquals(0, ThemeDataHelper.getLikeCount(app, "Love"));
    }

    @Test
    public void configPanelEditsConfigAndCloses() throws Exception {
        writeTheme(new File(ThemeFileUtils.THEME_FILE_PATH), "Conf", "wallpaper.jpg", "");
        ThemePreviewActivity preview = openPreview("Conf");
        preview.binding.configButton.performClick();
        assertEquals(View.VISIBLE, preview.binding.configLayout.getVisibility());
        ViewGroup container = preview.findViewById(R.id.config_container);
        assertEquals(1, container.getChildCount());
        // Matching starts on, so the click below must clear it to 0.
        assertTrue(preview.themeUtil.getIconThemeMatch() != 0);
        CheckBox match = findCheck(container, preview.getString(R.string.theme_config_match));
        match.performClick();
        assertEquals(0, preview.themeUtil.getIconThemeMatch());
        // Back first closes the open panel, hiding it and removing its single row, without
        // finishing the activity.
        preview.onBackPressed();
        assertEquals(View.GONE, preview.binding.configLayout.getVisibility());
        assertEquals(0, container.getChildCount());
        assertFalse(preview.isFinishing());
    }

    private static CheckBox findCheck(View v, String text) {
        // The row is the parent of the first TextView starting with text; a CheckBox is itself a
        // TextView, so the child scan then looks for the exact text, returning null when none
        // matches.
        View row = findRow(v, text);
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View c = ((ViewGroup) row).getChildAt(i);
            if (c instanceof CheckBox && ((CheckBox) c).getText().toString().equals(text)) {
                return (CheckBox) c;
            }
        }
        return null;
    }

    @Test
    public void applyStoresBroadcastsAndSetsWallpaper() throws Exception {
        writeTheme(new File(ThemeFileUtils.THEME_FILE_PATH), "Apply", "wallpaper.jpg",
                "package_name=com.test.apply\nicon_shape=rounded_square\nshape_adapter_all=true\nstroke_color_auto_fit=true\n");
        ThemePreviewActivity preview = openPreview("Apply");
        // The config loads in the background; waiting for "rounded_square" to become shape 2
        // ensures it was read before Apply.
        waitFor(() -> preview.themeUtil.getIconShape() == 2);
        preview.binding.applyButton.performClick();
        assertEquals("Apply", ThemeDataHelper.getApplyThemeName(app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent download = null, apply = null;
        // Every broadcast is scanned and the last one with each action kept, so the order of the
        // two sends does not matter.
        for (Intent i : sent) {
            if ("action_download_and_apply_theme".equals(i.getAction())) download = i;
            if ((app.getPackageName() + ".ACTION_APPLY_THEME").equals(i.getAction())) apply = i;
        }
        assertEquals("com.test.apply", download.getStringExtra("extra_theme_package_name"));
        assertEquals("Apply", apply.getStringExtra("EXTRA_THEME_NAME"));
        assertEquals("com.test.apply", apply.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals("Theme applied, go back to desktop to use", ShadowToast.getTextOfLatestToast());
        // The default shared-preferences file is named after the package with "_preferences"
        // appended.
        SharedPreferences sp = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        assertEquals("rounded_square", sp.getString("theme_icon_shape", null));
        assertTrue(sp.getBoolean("icon_shape_adapter_all_fpp", false));
        assertTrue(sp.getBoolean("shape_stroke_color_auto_fit", false));
        // Keys missing from the config are written with fixed values: scale 1, match 1 and stroke
        // colour 0.
        assertEquals(1f, sp.getFloat("theme_content_size_scale", 0), 0.001f);
        assertEquals(1, sp.getInt("icon_theme_match", -1));
        assertEquals(0, sp.getInt("shape_stroke_color", -1));
        WallpaperManager wm = WallpaperManager.getInstance(app);
        // The wallpaper is set in the background, so the test polls the shadow manager until a
        // system bitmap is present.
        waitFor(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // Back in the store the theme shows as applied.
        assertTrue(KKStoreTabHostActivity.loadThemes(app, true).get(0).mIsApply);
    }

    @Test
    public void backClosesAndDestroyCancelsScope() throws Exception {
        writeTheme(new File(ThemeFileUtils.THEME_FILE_PATH), "Back", "wallpaper.jpg", "");
        ThemePreviewActivity preview = openPreview("Back");
        preview.binding.back.performClick();
        assertTrue(preview.isFinishing());
        // The Job is read before destroy, because destroy is what must cancel it.
        Job job = (Job) preview.getCoroutineContext().get(Job.Key);
        controller.destroy();
        assertTrue(job.isCancelled());
        // Destroy also empties the shared theme list.
        assertTrue(ThemePreviewActivity.Companion.getThemeList().isEmpty());
    }

    @Test
    public void wallpaperJpgElsePng() throws Exception {
        File both = writeTheme(new File(ThemeFileUtils.THEME_FILE_PATH), "Both", "wallpaper.jpg", "");
        Bitmap png = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The 30-pixel PNG is written next to the 60-pixel JPEG, so the width tells which file the
        // preview chose.
        try (FileOutputStream out = new FileOutputStream(new File(both, "wallpaper.png"))) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        writeTheme(new File(ThemeFileUtils.THEME_FILE_PATH), " PngOnly ", "wallpaper.png", "");
        ThemePreviewActivity jpg = openPreview("Both");
        // A width of 60 shows the JPEG is preferred when both exist.
        assertEquals(60, ((BitmapDrawable) jpg.binding.wallpaperPreview.getDrawable()).getBitmap().getWidth());
        ThemePreviewActivity pngOnly = openPreview(" PngOnly ");
        assertNotNull(pngOnly.binding.wallpaperPreview.getDrawable());
        // Apply sets the file the preview shows, under the name as given.
        pngOnly.binding.applyButton.performClick();
        WallpaperManager wm = WallpaperManager.getInstance(app);
        waitFor(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
    }

    @Test
    public void storeTabsAndALikeCountedOnce() throws Exception {
        writeTheme(new File(ThemeFileUtils.THEME_FILE_PATH), "Once", "wallpaper.jpg", "");
        writeTheme(new File(ThemeFileUtils.THEME_FILE_PATH), "Other", null, "");
        ThemePreviewActivity preview = openPreview("Once");
        // The like is stored before finishing; reopening must read it back at 1 rather than add
        // another.
        preview.binding.loveIcon.performClick();
        preview.finish();
        // Reopened from the store: the stored like shows, and is not counted again.
        ThemePreviewActivity again = openPreview("Once");
        assertEquals("1", again.binding.likeCount.getText().toString());
        assertTrue(again.bean.mIsLike);
        // With false the store returns both themes, including "Other", which has no wallpaper;
        // with true only the liked "Once".
        assertEquals(2, KKStoreTabHostActivity.loadThemes(app, false).size());
        List<ThemeDataBean> mine = KKStoreTabHostActivity.loadThemes(app, true);
        assertEquals(1, mine.size());
        assertEquals("Once", mine.get(0).mThemeName);
        // Settings' "my themes" entry: the MINE tab alone.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // Tab index 1 and the single-tab flag must reach the started intent as the EXTRA_TAB and
        // EXTRA_SINGLE_TAB extras.
        KKStoreTabHostActivity.startStoreActivity(settings, "MINE", 1, true);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(1, store.getIntExtra(KKStoreTabHostActivity.EXTRA_TAB, -1));
        assertTrue(store.getBooleanExtra(KKStoreTabHostActivity.EXTRA_SINGLE_TAB, false));
        // The theme path must end with a separator, so names can be appended to it directly.
        assertTrue(ThemeFileUtils.THEME_FILE_PATH.endsWith("/"));
    }
}

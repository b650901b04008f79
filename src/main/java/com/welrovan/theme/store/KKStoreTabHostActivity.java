/*
 * Builds the theme store screen in code: a two-tab bar above a scrolling list that showTab fills.
 * Each row comes from loadThemes, which turns every theme folder into a ThemeDataBean with its
 * config package and its like, applied and favourite state. Tapping a row runs choose, which puts
 * the theme's icons into SimpleStoreActivity's static list and then opens ThemePreviewActivity.
 * The list must be set before the preview starts. mTab is the state shared between onCreate,
 * showTab and onResume, so a return from the preview rebuilds the same tab.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.welrovan.theme.ThemeDataHelper;
import com.welrovan.theme.store.beans.ThemeDataBean;
import com.welrovan.theme.store.beans.ThemeItemBean;
import com.welrovan.theme.store.util.ThemeFileUtils;
import com.welrovan.theme.store.util.ThemeUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The theme store: lists the themes found on disk (ThemeFileUtils), on two tabs, all themes and
 * "MINE" (liked or applied); choosing one shares its preview items and opens its preview.
 */
public class KKStoreTabHostActivity extends Activity {
    public static final String[] TABS = {"ALL", "MINE"};
    static final String EXTRA_TAB = "extra_tab";
    static final String EXTRA_SINGLE_TAB = "extra_single_tab";

    private int mTab;
    private LinearLayout mList;

    /**
     * Opens the store on the named tab (by index when tab is null or unknown); with singleTab the
     * tab bar is hidden, so only that tab shows.
     */
    public static void startStoreActivity(Context context, String tab, int index, boolean singleTab) {
        // A known name wins; otherwise the index is clamped to the tab range. For example, tab
        // null with index 5 gives min(1, 5) = 1, and index -3 gives 0.
        int i = tab == null ? -1 : Arrays.asList(TABS).indexOf(tab);
        Intent intent = new Intent(context, KKStoreTabHostActivity.class)
                .putExtra(EXTRA_TAB, i >= 0 ? i : Math.max(0, Math.min(TABS.length - 1, index)))
                .putExtra(EXTRA_SINGLE_TAB, singleTab);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context,
        // such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra opens the ALL tab (0).
        mTab = getIntent().getIntExtra(EXTRA_TAB, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        int[] titles = {R.string.theme_store_tab_all, R.string.theme_store_tab_mine};
        for (int i = 0; i < titles.length; i++) {
            TextView tab = text(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // The lambda needs a final copy of the loop counter.
            final int index = i;
            tab.setOnClickListener(v -> showTab(index));
            // Width 0 with weight 1 gives both tabs an equal share of the bar.
            bar.addView(tab, new LinearLayout.LayoutParams(0, dp(48), 1));
        }
        // With singleTab the bar is GONE, so the user cannot switch away from the tab given at
        // start.
        bar.setVisibility(getIntent().getBooleanExtra(EXTRA_SINGLE_TAB, false) ? View.GONE : View.VISIBLE);
        root.addView(bar);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mList);
        // Height 0 with weight 1 lets the list fill all the height left under the bar.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each return, so likes and the applied mark made in the preview show.
        showTab(mTab);
    }

    void showTab(int tab) {
        mTab = tab;
        // Cleared first so that each rebuild, from onResume or a tab tap, replaces the rows
        // instead of adding to them.
        mList.removeAllViews();
        // Only index 1 means MINE; any other value lists all themes.
        List<ThemeDataBean> themes = loadThemes(this, tab == 1);
        // The message gets the theme folder path as its format argument. It also shows when the
        // MINE tab has nothing liked, applied or favourite.
        if (themes.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(getString(R.string.theme_store_empty, ThemeFileUtils.THEME_FILE_PATH));
            empty.setPadding(dp(16), dp(16), dp(16), dp(16));
            mList.addView(empty);
        }
        for (ThemeDataBean bean : themes) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(8), dp(16), dp(8));
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            File wallpaper = ThemeFileUtils.getWallpaperFile(ThemeFileUtils.getThemeDir(bean.mThemeName));
            if (wallpaper != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes at 1/8 width and height (1/64 of the pixels), so a 1080x1920 wallpaper
                // loads as 135x240, enough for the 48x80dp thumb. A file that fails to decode
                // gives null and leaves the thumb blank.
                opts.inSampleSize = 8;
                thumb.setImageBitmap(BitmapFactory.decodeFile(wallpaper.getPath(), opts));
            }
            row.addView(thumb, new LinearLayout.LayoutParams(dp(48), dp(80)));
            TextView name = new TextView(this);
            name.setText(bean.mIsApply ? getString(R.string.theme_store_applied, bean.mThemeName) : bean.mThemeName);
            name.setPadding(dp(16), 0, 0, 0);
            row.addView(name);
            row.setOnClickListener(v -> choose(this, bean));
            mList.addView(row);
        }
    }

    /** The themes on disk with the user's likes and applied state; mineOnly keeps the liked or applied ones. */
    static List<ThemeDataBean> loadThemes(Context context, boolean mineOnly) {
        String applied = ThemeDataHelper.getApplyThemeName(context);
        ArrayList<ThemeDataBean> themes = new ArrayList<>();
        for (File dir : ThemeFileUtils.listThemeDirs()) {
            ThemeDataBean bean = new ThemeDataBean();
            bean.mThemeName = dir.getName();
            // readConfig gives empty Properties for a missing or unreadable config, so such themes
            // report the app's own package.
            bean.mPackageName = ThemeUtil2.readConfig(dir).getProperty("package_name", context.getPackageName());
            bean.mLikeCount = ThemeDataHelper.getLikeCount(context, bean.mThemeName);
            bean.mIsLike = ThemeDataHelper.isLiked(context, bean.mThemeName);
            bean.mIsApply = bean.mThemeName.equals(applied);
            // MINE also keeps themes marked favourite, not only liked or applied ones.
            if (!mineOnly || bean.mIsLike || bean.mIsApply || ThemeDataHelper.isFavorite(context, bean.mThemeName)) {
                themes.add(bean);
            }
        }
        return themes;
    }

    /**
     * Shares the theme's own icons (icons/*.png in its folder, named by the file) as the preview
     * items and opens the preview.
     */
    static void choose(Context context, ThemeDataBean bean) {
        ArrayList<ThemeItemBean> items = new ArrayList<>();
        // listFiles returns null when the icons folder is absent. The filter is case-sensitive, so
        // ".PNG" files are skipped.
        File[] icons = new File(ThemeFileUtils.getThemeDir(bean.mThemeName), "icons")
                .listFiles((d, n) -> n.endsWith(".png"));
        if (icons != null) {
            // Sorting gives the preview a stable alphabetical order.
            Arrays.sort(icons);
            for (File f : icons) {
                // Drops the four characters of ".png", so "phone.png" becomes "phone", used as
                // both the name and the package.
                String name = f.getName().substring(0, f.getName().length() - 4);
                items.add(new ThemeItemBean(name, name, BitmapFactory.decodeFile(f.getPath())));
            }
        }
        // Set even when empty, so the previous theme's icons never carry over. It must come before
        // start because the preview reads this list.
        SimpleStoreActivity.setItemList(items);
        ThemePreviewActivity.start(context, bean);
    }

    private TextView text(int res) {
        TextView t = new TextView(this);
        t.setText(res);
        return t;
    }

    private int dp(int v) {
        // Converts dp to pixels; 48dp at density 2.75 is round(132.0) = 132 px.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}

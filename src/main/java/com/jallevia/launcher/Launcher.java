/*
 * Builds the whole home screen in code. A DragLayer stacks the search bar and Workspace, the
 * overview panel, the drawer, and later overlays such as folders, the app chooser, the widget list
 * and the first-run guide. onCreate builds the views, then loads apps and database items through
 * LauncherModel and binds them to pages. After that it records a settings snapshot that onResume
 * compares to decide on a full rebind. Drawer and widget-list transitions share one AnimatorSet
 * slot and a three-value State. Overview mode is tracked only by the overview panel's visibility.
 * Broadcasts from the settings, drawer, widget and theme screens arrive through one receiver and
 * are dispatched in onHomeBroadcast.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.launcher.dialog.ChooseAppsLayout;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.guide.HomePageGestureGuide;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The home screen: a DragLayer holding the search bar, the Workspace of app pages, the overview
 * panel and the all-apps drawer. Items come from LauncherModel; settings changes are applied on
 * resume; broadcasts of the settings, drawer, widget and theme screens are handled here.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener {
    /** Callbacks of the custom-content page before page 0. */
    public interface CustomContentCallbacks {
    }

    /** A view that follows the start, progress and end of a state transition. */
    public interface LauncherTransitionable {
        /**
         * Sent through dispatchOnLauncherTransitionStart before a drawer transition plays.
         * toWorkspace is false when the drawer opens and true when it closes.
         */
        void onLauncherTransitionStart(boolean animated, boolean toWorkspace);

        /**
         * t is the transition fraction from 0 to 1. Before the circle reveal starts, showAllApps
         * sends 0 to the drawer.
         */
        void onLauncherTransitionStep(float t);

        /**
         * The matching end call, sent through dispatchOnLauncherTransitionEnd.
         */
        void onLauncherTransitionEnd(boolean animated, boolean toWorkspace);
    }

    /** Flags that settings raise for the home screen to re-apply. */
    public static class LauncherConfiguration {
        /**
         * onResume checks this flag, clears it and calls applyDesktopMargins once per raise.
         */
        public boolean mDesktopMarginChanged;
    }

    /**
     * Intent action string for opening the desktop.
     */
    public static final String OPEN_DESK_TOP_ACTION = "com.model.x.launcher.OPEN_DESK_TOP_ACTION";
    /**
     * Receiving this action makes onHomeBroadcast rebind every item.
     */
    public static final String ACTION_FOLDER_BG_CHANGED = "com.model.x.launcher.ACTION_FOLDER_BG_CHANGED";
    /**
     * Receiving this action finishes the activity and, 300 ms later, kills the process.
     */
    static final String ACTION_EXIT = "com.model.x.launcher.broadcast.action_exit_launcher";
    /**
     * Carries a list of components under "intent_key_apps". A non-empty list becomes a new drawer
     * folder.
     */
    static final String ACTION_DRAWER_ADD_FOLDER = "com.model.x.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT";
    /**
     * Carries "appWidgetId" (default -1) and is passed on to addFreeStyleWidget.
     */
    static final String ACTION_FREE_STYLE_WIDGET_CREATE = "com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE";
    /**
     * Treated like the package's ACTION_APPLY_THEME action: the icon cache is flushed and
     * everything is rebound.
     */
    static final String ACTION_DOWNLOAD_AND_APPLY_THEME = "action_download_and_apply_theme";
    /** Delay before an overview button acts, so its press animation shows first. */
    public static final int SCALE_ANIMATION_DELAYED = 300;
    /**
     * When this request returns RESULT_OK, onActivityResult leaves overview mode and moves the
     * wallpaper offset to the current page.
     */
    static final int REQUEST_PICK_WALLPAPER = 10;
    /**
     * If the first result of this request is granted, onRequestPermissionsResult runs the
     * wallpaper picker straight away.
     */
    static final int REQUEST_STORAGE_PERMISSION = 6;
    /**
     * Host id passed to AppWidgetHost. Widget ids are allocated from, and views created by, this
     * host.
     */
    static final int APPWIDGET_HOST_ID = 1024;
    /**
     * Length in milliseconds of drawer and widget-list transitions. When animated is false the
     * same animators run with duration 0.
     */
    static final int TRANSITION_DURATION = 300;
    /**
     * showFirstRunGuide sets this key to true before it shows the guide, so the guide appears at
     * most once.
     */
    static final String PREF_GUIDE_SHOWN = "home_gesture_guide_shown";

    /** The drawer opens and closes with the circle reveal. */
    public static boolean isCircle;
    /**
     * onResume reads and clears sFolderInfoChanged and sDockInfoChanged, which force a rebind, and
     * sSearchOptionChanged, which re-shows the search bar. onNewIntent clears
     * sFullScreenFakeIntent.
     */
    public static boolean sFullScreenFakeIntent, sSearchOptionChanged, sDockInfoChanged, sFolderInfoChanged;
    /**
     * Static, so a flag raised while this activity is in the background is still there when
     * onResume reads it.
     */
    public static final LauncherConfiguration mLastConfiguration = new LauncherConfiguration();

    /**
     * Tells which layer is on top. Overview mode is not a State; it counts as on while the
     * overview panel is visible.
     */
    private enum State { WORKSPACE, APPS, WIDGETS }

    /**
     * The transition currently running. cancelStateAnimation ends it before any new drawer or
     * widget-list transition is stored here.
     */
    public AnimatorSet mStateAnimation;
    public SearchDropTargetBar mSearchDropTargetBar;
    public Workspace mWorkspace;
    public AppsCustomizeTabHost mAppsCustomizeTabHost;
    public AppsCustomizePagedView mAppsCustomizeContent;
    public DragController mDragController;
    public DragLayer mDragLayer;
    public ViewGroup mLauncherView;
    /**
     * Used for every icon view created here. A theme broadcast flushes it before the rebind.
     */
    public IconCache mIconCache;
    /**
     * While the create-folder tip is visible, onClick toggles the selection of workspace icons
     * instead of launching them.
     */
    public View mOverviewCreateFolderTip, mOverviewDragPageTip;
    /** Tidy toggle: true = shake all pages up-left, false = push the current page's items down. */
    public boolean[] leftUp = {true};

    /**
     * Its visibility is the overview-mode flag that isInOverviewMode, onLongClick and
     * exitOverviewMode read.
     */
    View mOverviewPanel;
    /**
     * Created on the first showWidgetsView, then reused with its children replaced each time.
     */
    LinearLayout mWidgetsView;
    /**
     * The scrim of the open folder. Null when no folder is open, which is how onBackPressed and
     * closeFolder tell.
     */
    View mOpenFolder;
    ChooseAppsLayout mChooseApps;
    SidebarLayoutCustom mCustomContent;
    CustomContentCallbacks mCustomContentCallbacks;
    LauncherLoadingRippleBackground mLoadingRipple;
    private State mState = State.WORKSPACE;
    /**
     * Replaced on each loadApps call, with the hidden apps already removed. It feeds the drawer,
     * the app chooser and drawer folders.
     */
    private ArrayList<AppInfo> mApps = new ArrayList<>();
    /**
     * Items saved with CONTAINER_DRAWER. bindWorkspace refills this list and addDrawerFolder
     * appends to it.
     */
    private final ArrayList<FolderIcon.FolderInfo> mDrawerFolders = new ArrayList<>();
    /**
     * Most recently launched first, at most 8 entries, with no duplicates.
     */
    private final ArrayList<ComponentName> mRecentApps = new ArrayList<>();
    /**
     * Widgets whose bind is already posted during workspace loading, so each one is posted at most
     * once.
     */
    private final HashSet<LauncherAppWidgetInfo> mDeferredWidgets = new HashSet<>();
    /**
     * True only while bindWorkspace runs. bindAppWidget checks it to defer binds.
     */
    private boolean mWorkspaceLoading;
    private AppWidgetHost mAppWidgetHost;
    private DeviceProfile mProfile;
    /**
     * The settingsSnapshot string last applied. onResume rebinds when the new snapshot differs.
     */
    private String mAppliedSettings;
    private BroadcastReceiver mReceiver;

    /** Checks that the activity runs in this app's own package; nothing else. */
    public static boolean checkPkg(Activity activity) {
        return "com.model.x.launcher".equals(activity.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPkg(this);
        // A wallpaper-showing window with a transparent background lets the system wallpaper show
        // through behind the pages.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mIconCache = new IconCache(this);
        mDragController = new DragController(this);
        // The profile is refreshed before the views are built and the items bound, because its row
        // and column counts size the default workspace and widget spans.
        mProfile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        mProfile.refresh(this);
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        // setupViews creates mDragLayer, so it has to run before setContentView uses that layer.
        setupViews();
        setContentView(mDragLayer);
        showLoadingRipple();
        // Applies the stored font key, or an empty string when none is stored, before loadAndBind
        // creates any item view.
        UserFonts.replaceDefaultFont(PreferenceManager.getDefaultSharedPreferences(this).getString(UserFonts.KEY_FONT, ""), false);
        loadAndBind();
        // Taken after binding, so the first onResume sees the same settings and skips a second
        // rebind unless the profile refresh changed a value.
        mAppliedSettings = settingsSnapshot();
        registerReceivers();
        // Runs last, so the guide is added above every other DragLayer child.
        showFirstRunGuide();
    }

    DeviceProfile getDeviceProfile() {
        return mProfile;
    }

    /**
     * Later DragLayer children draw above earlier ones. The order is home (search bar and
     * workspace), then the overview panel, then the drawer; overlays added later go on top.
     */
    private void setupViews() {
        mDragLayer = new DragLayer(this);
        mLauncherView = mDragLayer;
        // A translucent black layer over the wallpaper behind everything.
        mDragLayer.setBackgroundColor(0x33000000);
        LinearLayout home = new LinearLayout(this);
        home.setOrientation(LinearLayout.VERTICAL);
        home.setFitsSystemWindows(true);
        mSearchDropTargetBar = new SearchDropTargetBar(this);
        mSearchDropTargetBar.mSearch.setOnClickListener(v -> startSearch());
        mSearchDropTargetBar.mEdit.setOnClickListener(new HomeBarEditClickListener(this));
        mSearchDropTargetBar.mSettings.setOnClickListener(new HomeBarSettingsClickListener(this));
        // When the drawer is switched off app-wide, the apps button offers the settings dialog
        // instead of opening it.
        mSearchDropTargetBar.mApps.setOnClickListener(v -> {
            if (LauncherApplication.DISABLE_ALL_APPS) {
                showDrawerOffDialog();
            } else {
                showAllApps(true);
            }
        });
        home.addView(mSearchDropTargetBar);
        mWorkspace = new Workspace(this);
        mCustomContent = new SidebarLayoutCustom(this, null);
        mCustomContentCallbacks = new NoOpCustomContentCallbacks();
        // The sidebar page sits before the normal pages, so normal page indices on the workspace
        // start at numCustomPages.
        mWorkspace.addCustomContentPage(mCustomContent);
        // Height 0 with weight 1 gives the workspace all the height the search bar leaves.
        home.addView(mWorkspace, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mDragLayer.addView(home);
        // Pinned to the bottom and hidden until showOverviewMode.
        mDragLayer.addView(mOverviewPanel = buildOverviewPanel(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mAppsCustomizeTabHost = new AppsCustomizeTabHost(this);
        mAppsCustomizeTabHost.setFitsSystemWindows(true);
        mAppsCustomizeContent = mAppsCustomizeTabHost.getContent();
        mDragLayer.addView(mAppsCustomizeTabHost);
        // Margins are applied once here and again whenever onResume finds mDesktopMarginChanged
        // set.
        applyDesktopMargins();
    }

    private View buildOverviewPanel() {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setFitsSystemWindows(true);
        panel.setBackgroundColor(0x99000000);
        // The two tips sit above the button row and start hidden. showOverviewMode and
        // overviewModeWithAddEdit decide which of them shows.
        mOverviewCreateFolderTip = overviewText(panel, R.string.overview_create_folder_tip);
        mOverviewDragPageTip = overviewText(panel, R.string.overview_drag_page_tip);
        LinearLayout buttons = new LinearLayout(this);
        panel.addView(buttons);
        overviewButton(buttons, R.string.overview_wallpaper).setOnClickListener(new OverviewWallpaperClickListener(this));
        overviewButton(buttons, R.string.widgets).setOnClickListener(new WidgetsButtonClickListener(this));
        View settings = overviewButton(buttons, R.string.overview_settings);
        settings.setOnClickListener(new SettingsClickListener(this));
        // Settings has a separate long-press action next to its click.
        settings.setOnLongClickListener(new SettingsLongClickListener(this));
        overviewButton(buttons, R.string.overview_create_folder).setOnClickListener(new CreateFolderClickListener(this));
        View tidy = overviewButton(buttons, R.string.overview_tidy);
        tidy.setOnClickListener(new OverviewTidyClickListener(this));
        // Tapping tidy runs OverviewTidyClickListener. A long press opens the classify-folder
        // dialog instead.
        tidy.setOnLongClickListener(v -> {
            showClassifyFolderDialog();
            return true;
        });
        overviewButton(buttons, R.string.overview_tip).setOnClickListener(new OverviewTipClickListener(this));
        // Hidden at first. Making it visible is what puts the screen into overview mode.
        panel.setVisibility(View.GONE);
        return panel;
    }

    /**
     * Adds a centred white line of text to the panel, hidden until a mode shows it.
     */
    private View overviewText(LinearLayout panel, int text) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        t.setVisibility(View.GONE);
        panel.addView(t);
        return t;
    }

    /**
     * Each button gets width 0 and weight 1, so all buttons share the row's width equally.
     */
    private View overviewButton(LinearLayout row, int text) {
        TextView b = new TextView(this);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setGravity(Gravity.CENTER);
        b.setSingleLine(true);
        b.setTextSize(12);
        // 12 dp of vertical padding, converted to pixels with the screen density.
        int pad = Utilities.pxFromDp(12, getResources().getDisplayMetrics());
        b.setPadding(0, pad, 0, pad);
        row.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return b;
    }

    // ---- loading and binding -------------------------------------------------------------------

    private void showLoadingRipple() {
        mLoadingRipple = new LauncherLoadingRippleBackground(this);
        mDragLayer.addView(mLoadingRipple);
        // Both runnables are queued on the DragLayer in this order, so the one that starts the
        // ripple runs before the one that stops the wave and removes the view.
        mDragLayer.post(new ShowLoadingRippleRunnable(this, mLoadingRipple));
        mDragLayer.post(() -> {
            mLoadingRipple.stopWaveAnimation();
            mDragLayer.removeView(mLoadingRipple);
        });
    }

    /** Lists the apps, fills the database on the first start, then binds workspace and drawer. */
    void loadAndBind() {
        // Apps are loaded first because addDefaultWorkspace fills the first pages from mApps.
        loadApps();
        // An empty database means no items were ever saved. It is then filled with the default
        // layout for the current grid size.
        if (LauncherModel.isEmpty(this)) {
            LauncherModel.addDefaultWorkspace(this, mApps, mProfile.numColumns, mProfile.numRows);
        }
        bindWorkspace(LauncherModel.loadWorkspace(this));
    }

    /** The launchable apps less the hidden ones (settings' hidden-apps list). */
    private void loadApps() {
        // If listing apps throws, the drawer gets an empty list and the user is offered a restart.
        try {
            mApps = LauncherModel.loadAllApps(this);
        } catch (RuntimeException e) {
            mApps = new ArrayList<>();
            showRestartDialog(R.string.load_all_apps_fail_message, false);
        }
        // Hidden apps are matched by ComponentName equality against the list stored as JSON in the
        // settings.
        ArrayList<ComponentName> hidden = ChoseAppsActivity.fromJson(SettingData.getHideAppsJson(this));
        mApps.removeIf(a -> hidden.contains(a.componentName));
    }

    /** Puts the items on their pages; items whose cells are outside the grid or taken move to the first free cell. */
    void bindWorkspace(List<ItemInfo> items) {
        // While this flag is set, bindAppWidget posts widget binds instead of running them.
        mWorkspaceLoading = true;
        closeFolder();
        // The selection refers to views that are about to be removed, so it is cleared first.
        mDragController.clearDragViews();
        // The current page is saved here and restored after the pages are rebuilt.
        int page = mWorkspace.mCurrentPage;
        mWorkspace.removeViews(mWorkspace.numCustomPages(), mWorkspace.getPageCount());
        mDrawerFolders.clear();
        // Sorted by page, then row, then column, so items earlier on the grid claim their cells
        // first. For example, page 0 row 0 column 3 is bound before page 0 row 1 column 0.
        Collections.sort(items, (a, b) -> a.screenId != b.screenId ? Long.compare(a.screenId, b.screenId)
                : a.cellY != b.cellY ? a.cellY - b.cellY : a.cellX - b.cellX);
        ArrayList<ItemInfo> misplaced = new ArrayList<>();
        for (ItemInfo item : items) {
            // Drawer-container items are not put on a page. They are cast to folders and handed to
            // the drawer.
            if (item.container == ItemInfo.CONTAINER_DRAWER) {
                mDrawerFolders.add((FolderIcon.FolderInfo) item);
            } else if (item instanceof LauncherAppWidgetInfo) {
                bindAppWidget((LauncherAppWidgetInfo) item);
            } else if (!mWorkspace.getOrAddPage((int) Math.max(0, item.screenId)).addViewToCellLayout(
                    createItemView(item), item.cellX, item.cellY, item.spanX, item.spanY)) {
                misplaced.add(item);
            }
        }
        // Misplaced items are placed only after every correctly placed item is bound, so they
        // cannot take those cells. addToFirstFreeCell also saves the new position.
        for (ItemInfo item : misplaced) {
            addToFirstFreeCell(item, createItemView(item));
        }
        // Keeps at least one normal page even when no item was bound.
        if (mWorkspace.getPageCount() == 0) {
            mWorkspace.addPage();
        }
        mWorkspace.setCurrentPage(page);
        // Runs after the loop because the loop is what refills mDrawerFolders.
        bindDrawer();
        mWorkspaceLoading = false;
    }

    /** Places the item's view in the first free cell of any page (adding a page if needed) and saves it. */
    void addToFirstFreeCell(ItemInfo item, View v) {
        // Searches from page 0, then saves the item's new page, cell, spans and container.
        placeInFirstFreeCell(item, v, 0);
        LauncherModel.updateItemInDatabase(this, item);
    }

    /** Puts the view in the first free cell from page {@code from} on (adding pages as needed); returns the page. */
    private int placeInFirstFreeCell(ItemInfo item, View v, int from) {
        int[] cell = new int[2];
        // The loop has no upper bound. getOrAddPage appends pages until one of them has room for
        // the clamped span.
        for (int p = from; ; p++) {
            CellLayout layout = mWorkspace.getOrAddPage(p);
            // Spans are clamped to the page's grid. For example, a 5-column widget on a 4-column
            // page is placed, and saved, as 4 wide.
            if (layout.findCellForSpan(cell, Math.min(item.spanX, layout.mCountX), Math.min(item.spanY, layout.mCountY))) {
                item.spanX = Math.min(item.spanX, layout.mCountX);
                item.spanY = Math.min(item.spanY, layout.mCountY);
                layout.addViewToCellLayout(v, cell[0], cell[1], item.spanX, item.spanY);
                item.screenId = p;
                item.cellX = cell[0];
                item.cellY = cell[1];
                // Whatever container the item had before, after placement it is a desktop item.
                item.container = ItemInfo.CONTAINER_DESKTOP;
                return p;
            }
        }
    }

    /**
     * Folders become FolderIcons. Every other item is cast to ShortcutInfo, so callers must route
     * widgets elsewhere.
     */
    View createItemView(ItemInfo item) {
        if (item instanceof FolderIcon.FolderInfo) {
            FolderIcon f = new FolderIcon(this);
            f.applyFromFolderInfo((FolderIcon.FolderInfo) item, mIconCache, 1);
            f.setOnClickListener(this);
            return f;
        }
        BubbleTextView v = new BubbleTextView(this);
        v.applyFromShortcutInfo((ShortcutInfo) item, mIconCache);
        v.setOnClickListener(this);
        return v;
    }

    /** Adds a folder icon on the page at the folder's cell. */
    FolderIcon addFolderToPage(CellLayout page, FolderIcon.FolderInfo folder) {
        FolderIcon icon = (FolderIcon) createItemView(folder);
        // The folder is first tried at its saved cell as 1x1. If that fails, it goes to the first
        // free cell and the new position is saved.
        if (!page.addViewToCellLayout(icon, folder.cellX, folder.cellY, 1, 1)) {
            addToFirstFreeCell(folder, icon);
        }
        return icon;
    }

    void bindDrawer() {
        // Hands the drawer both the visible apps and the drawer folders.
        mAppsCustomizeContent.setApps(mApps, mDrawerFolders);
    }

    int drawerTextColor() {
        // Dark text on the "Light" drawer style, white text on every other style.
        return "Light".equals(SettingData.getDrawerBgColorStyle(this)) ? Color.BLACK : Color.WHITE;
    }

    // ---- clicks ----------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Order matters. Folders open first. Next, while the create-folder tip is visible,
        // workspace shortcuts are toggled in the selection. Only then is an item's intent
        // launched.
        if (v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        } else if (tag instanceof ShortcutInfo && v.getParent() instanceof ShortcutAndWidgetContainer
                && mOverviewCreateFolderTip.getVisibility() == View.VISIBLE) {
            mDragController.toggleDragView(v);
        } else if (tag instanceof ItemInfo && ((ItemInfo) tag).getIntent() != null) {
            Intent intent = ((ItemInfo) tag).getIntent();
            // If the target component is no longer installed, the chooser overlay opens in place
            // of the launch.
            if (intent.getComponent() != null && !isInstalled(intent.getComponent())) {
                showChooseApps(v);
                return;
            }
            try {
                startActivity(intent);
                // Reached only when startActivity did not throw, so failed launches are not added
                // to the recent list.
                rememberRecent(intent.getComponent());
            } catch (Exception e) {
                // Any launch failure shows a dialog instead of crashing the activity.
                new AlertDialog.Builder(this).setMessage(R.string.activity_not_found)
                        .setPositiveButton(R.string.ok, new NoOpDialogClickListener(this)).show();
            }
        }
    }

    private boolean isInstalled(ComponentName cn) {
        try {
            // Used only for its exception: a missing component throws NameNotFoundException.
            getPackageManager().getActivityInfo(cn, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Long press on a page: overview mode. */
    @Override
    public boolean onLongClick(View v) {
        // A long press enters overview mode only from the plain workspace, and only if overview
        // mode is not already on.
        if (mState == State.WORKSPACE && mOverviewPanel.getVisibility() != View.VISIBLE) {
            showOverviewMode();
            return true;
        }
        return false;
    }

    private void rememberRecent(ComponentName cn) {
        if (cn == null) {
            return;
        }
        // Moves the component to the front, removing any earlier copy. For example, [A, B] after
        // opening B becomes [B, A]. The list is then trimmed from the end to 8.
        mRecentApps.remove(cn);
        mRecentApps.add(0, cn);
        while (mRecentApps.size() > 8) {
            mRecentApps.remove(mRecentApps.size() - 1);
        }
        setRecentAppsToSearchPage();
    }

    /** Gives the search page the recently opened apps. */
    public void setRecentAppsToSearchPage() {
        // Copies the list into the search page's static list, so the search page sees the order
        // current at this moment.
        SearchActivity.recentApps.clear();
        SearchActivity.recentApps.addAll(mRecentApps);
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    /** Search per the stored search style: system search, web search, or the app's search page. */
    void startSearch() {
        // The style is stored under "pref_search_style", with "enhanced_search_style" as the
        // default.
        String style = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_search_style", "enhanced_search_style");
        try {
            if ("native_search_style".equals(style)) {
                // If no activity handles the system or web search intent, the catch below falls
                // back to the app's own search page.
                startActivity(new Intent(Intent.ACTION_SEARCH));
            } else if ("google_search_style".equals(style)) {
                startActivity(new Intent(Intent.ACTION_WEB_SEARCH));
            } else {
                setRecentAppsToSearchPage();
                SearchActivity.startSearch(this, true, false);
            }
        } catch (Exception e) {
            SearchActivity.startSearch(this, true, false);
        }
    }

    /** Overlay listing all apps to open (and optionally keep) in place of a placeholder icon. */
    void showChooseApps(View placeholder) {
        ArrayList<String> labels = new ArrayList<>();
        // Labels are built in mApps order. The listener gets a copy of mApps, so positions keep
        // matching these labels even if mApps is replaced later.
        for (AppInfo a : mApps) {
            labels.add(String.valueOf(a.title));
        }
        // Any earlier chooser is removed first, so at most one chooser overlay exists.
        closeChooseApps();
        mChooseApps = new ChooseAppsLayout(this, labels);
        mChooseApps.getListView().setOnItemClickListener(new ChooseAppItemClickListener(this, new ArrayList<>(mApps), mChooseApps, placeholder));
        mDragLayer.addView(mChooseApps);
    }

    /** Removes the choose-app overlay; false if it was not showing (none, or already removed by a pick). */
    private boolean closeChooseApps() {
        // Computed before the removal, so the return value tells whether this call closed
        // something the user could see.
        boolean shown = mChooseApps != null && mChooseApps.getParent() != null;
        if (mChooseApps != null) {
            mDragLayer.removeView(mChooseApps);
            mChooseApps = null;
        }
        return shown;
    }

    // ---- folders -------------------------------------------------------------------------------

    /** Shows the folder's apps in an overlay; a tap outside closes it. */
    void openFolder(FolderIcon icon) {
        // Only one folder overlay is open at a time.
        closeFolder();
        FolderIcon.FolderInfo info = icon.getFolderInfo();
        FrameLayout scrim = new FrameLayout(this);
        scrim.setBackgroundColor(0x88000000);
        // A tap on the dark scrim closes the folder.
        scrim.setOnClickListener(v -> closeFolder());
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        // Making the box clickable stops taps inside it from reaching the scrim and closing the
        // folder.
        box.setClickable(true);
        box.setBackgroundColor(0xCC333333);
        TextView title = new TextView(this);
        title.setText(info.title);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        box.addView(title);
        GridLayout grid = new GridLayout(this);
        // Columns are the folder's app count capped at the profile's folder columns, and at least
        // 1. For example, a cap of 4 with 2 apps gives 2 columns; an empty folder gives 1.
        grid.setColumnCount(Math.max(1, Math.min(mProfile.folderNumColumns, info.contents.size())));
        for (ShortcutInfo s : info.contents) {
            BubbleTextView b = new BubbleTextView(this);
            b.applyFromShortcutInfo(s, mIconCache);
            // The base of 12 sp is scaled by the folder text-size setting.
            b.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 12 * SettingData.getFolderTextSize(this));
            // Taps on folder apps go through onClick, which launches their intents.
            b.setOnClickListener(this);
            grid.addView(b);
        }
        box.addView(grid);
        scrim.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mOpenFolder = scrim;
        mDragLayer.addView(scrim);
    }

    public void closeFolder() {
        // Does nothing when no folder is open.
        if (mOpenFolder != null) {
            mDragLayer.removeView(mOpenFolder);
            mOpenFolder = null;
        }
    }

    /** Offers to group the home screen's apps into folders by category. */
    void showClassifyFolderDialog() {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.classify_folder_title);
        dialog.setMessage(R.string.classify_folder_message);
        dialog.setPositiveButton(R.string.ok, new AddClassifyFolderClickListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    /** Makes a folder of the desktop apps of each category that has two or more of them. */
    public void addClassifyFolder() {
        // Groups the workspace views by the package's ApplicationInfo.category. Non-shortcut
        // views, shortcuts without a component, packages that are gone and undefined categories
        // are all skipped.
        HashMap<Integer, ArrayList<View>> groups = new HashMap<>();
        PackageManager pm = getPackageManager();
        for (int p = 0; p < mWorkspace.getPageCount(); p++) {
            ShortcutAndWidgetContainer c = mWorkspace.getPage(p).getShortcutsAndWidgets();
            for (int i = 0; i < c.getChildCount(); i++) {
                View v = c.getChildAt(i);
                if (!(v.getTag() instanceof ShortcutInfo) || ((ShortcutInfo) v.getTag()).intent.getComponent() == null) {
                    continue;
                }
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(((ShortcutInfo) v.getTag()).intent.getComponent().getPackageName(), 0);
                    if (ai.category != ApplicationInfo.CATEGORY_UNDEFINED) {
                        groups.computeIfAbsent(ai.category, k -> new ArrayList<>()).add(v);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        for (java.util.Map.Entry<Integer, ArrayList<View>> e : groups.entrySet()) {
            // A category with a single app does not get a folder.
            if (e.getValue().size() < 2) {
                continue;
            }
            ShortcutIdComparator byId = new ShortcutIdComparator(this);
            // The group is sorted with ShortcutIdComparator, so each folder's contents come in a
            // fixed order.
            e.getValue().sort((a, b) -> byId.compare(a.getTag(), b.getTag()));
            // createFolderWithDragviews builds its folder from the drag selection, so the
            // selection is replaced with this group first.
            mDragController.clearDragViews();
            mDragController.getDragViews().addAll(e.getValue());
            FolderIcon icon = mWorkspace.createFolderWithDragviews();
            CharSequence title = ApplicationInfo.getCategoryTitle(this, e.getKey());
            // The folder is renamed and saved only when a folder was made and the category has a
            // title.
            if (icon != null && title != null) {
                icon.getFolderInfo().title = title;
                LauncherModel.updateItemInDatabase(this, icon.getFolderInfo());
                icon.applyFromFolderInfo(icon.getFolderInfo(), mIconCache, 1);
            }
        }
    }

    /** A folder of the given apps: in the drawer (saved with the drawer container). */
    void addDrawerFolder(ArrayList<ComponentName> apps) {
        FolderIcon.FolderInfo folder = new FolderIcon.FolderInfo();
        folder.title = getString(R.string.folder_name);
        folder.container = ItemInfo.CONTAINER_DRAWER;
        // The folder is saved before the shortcuts, and each shortcut uses folder.id as its
        // container.
        LauncherModel.addItemToDatabase(this, folder);
        for (AppInfo a : mApps) {
            if (apps.contains(a.componentName)) {
                ShortcutInfo s = new ShortcutInfo(a);
                s.container = folder.id;
                // The position inside the folder is the running index (0, 1, 2, …). It follows
                // mApps order, not the order of the given list.
                s.cellX = folder.contents.size();
                folder.contents.add(s);
                LauncherModel.addItemToDatabase(this, s);
            }
        }
        // The new folder is appended and the drawer is rebound, without reloading the database.
        mDrawerFolders.add(folder);
        bindDrawer();
    }

    /** The drawer is switched off: offer the settings where it is switched on. */
    void showDrawerOffDialog() {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(R.string.drawer_off_message);
        // The positive button leads to the launcher settings, where the drawer can be switched
        // back on.
        dialog.setPositiveButton(R.string.home_settings, new StartLauncherSettingClickListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    /** A missed-call/unread {@code count} for the app in {@code flag} (stored app data): badges icons and folders. */
    public void updateBadgeCount(String flag, int count) {
        // Posted to the DragLayer, so the badge update runs on the UI thread after anything
        // already queued.
        mDragLayer.post(new FlagFilterRunnable(this, flag, count));
    }

    // ---- custom content (sidebar) --------------------------------------------------------------

    /** Leaves the sidebar page (before page 0) for page 0. */
    void hideCustomContent() {
        if (isCustomContentShown()) {
            // The first normal page comes right after the custom pages, so its index equals
            // numCustomPages.
            mWorkspace.snapToPage(mWorkspace.numCustomPages());
        }
    }

    boolean isCustomContentShown() {
        return mWorkspace.isCustomContentCurrent();
    }

    // ---- overview mode -------------------------------------------------------------------------

    void showOverviewMode() {
        closeFolder();
        // Overview mode cannot start on the sidebar page, so the workspace jumps to the first
        // normal page first.
        if (mWorkspace.isCustomContentCurrent()) {
            mWorkspace.setCurrentPage(mWorkspace.numCustomPages());
        }
        mWorkspace.setOverview(true);
        mOverviewPanel.setVisibility(View.VISIBLE);
        mOverviewPanel.bringToFront();
        // Plain overview shows only the drag-page tip. The create-folder tip stays hidden, so taps
        // still launch apps.
        mOverviewDragPageTip.setVisibility(View.VISIBLE);
        mOverviewCreateFolderTip.setVisibility(View.GONE);
        mSearchDropTargetBar.hideSearchBar(true);
    }

    /** Overview mode in which icons can also be picked to make a folder. */
    public void overviewModeWithAddEdit() {
        showOverviewMode();
        // With the create-folder tip visible, onClick toggles icon selection instead of launching.
        mOverviewCreateFolderTip.setVisibility(View.VISIBLE);
    }

    void exitOverviewMode() {
        // Does nothing outside overview mode, so callers can call it without checking.
        if (mOverviewPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        mOverviewPanel.setVisibility(View.GONE);
        mOverviewDragPageTip.setVisibility(View.GONE);
        mOverviewCreateFolderTip.setVisibility(View.GONE);
        // Leaving overview mode drops any icons picked for a folder.
        mDragController.clearDragViews();
        mWorkspace.setOverview(false);
        mSearchDropTargetBar.showSearchBar(true);
    }

    boolean isInOverviewMode() {
        // The panel's visibility is the only record of overview mode.
        return mOverviewPanel.getVisibility() == View.VISIBLE;
    }

    /** Leaves folder, overview, widgets and drawer, back to the plain workspace. */
    void exitTransientModes() {
        // Closes every overlay and mode, then switches the state to the workspace without
        // animation.
        closeFolder();
        hideCustomContent();
        closeChooseApps();
        exitOverviewMode();
        showWorkspace(false);
    }

    public void startSettings() {
        LauncherSetting.startLauncherSetting(this);
    }

    // ---- drawer transitions --------------------------------------------------------------------

    /** The drawer transition setting (stored by DrawerPrefActivity): Default, Circle, Slide or Zoom. */
    String drawerTransition() {
        // The value read here picks the branch in showAllApps and in hideAppsCustomizeHelper.
        return SettingData.getDrawerTransitionAnimation(this);
    }

    boolean isAllAppsVisible() {
        return mState == State.APPS;
    }

    private void cancelStateAnimation() {
        if (mStateAnimation != null) {
            // The field is cleared before ending, so mStateAnimation never names a finished
            // animation.
            AnimatorSet old = mStateAnimation;
            mStateAnimation = null;
            // An animation that has not started is started first, so end() jumps it to its final
            // values and its end listeners run.
            if (!old.isStarted()) {
                old.start();
            }
            old.end();
        }
    }

    /** Drawer background per the drawer colour style. */
    private void applyDrawerBackground() {
        int color = SettingData.getDrawerBgColor(this);
        mAppsCustomizeTabHost.setBackground(new ColorDrawable(color));
        // The reveal view gets the same colour, so the circle reveal matches the drawer
        // background.
        mAppsCustomizeTabHost.getRevealView().setColor(color);
    }

    /** Opens the drawer with the transition the setting picks. */
    public void showAllApps(boolean animated) {
        // Does nothing if the drawer is already open or switched off app-wide.
        if (mState == State.APPS || LauncherApplication.DISABLE_ALL_APPS) {
            return;
        }
        closeFolder();
        exitOverviewMode();
        if (mState == State.WIDGETS) {
            // The widget list is faded out with duration 0 before the drawer opens.
            hideWidgetsView(false);
        }
        // With no apps, a restart is offered, but the drawer still opens.
        if (mApps.isEmpty()) {
            showRestartDialog(R.string.drawer_open_blank_message, true);
        }
        mState = State.APPS;
        String mode = drawerTransition();
        // isCircle is static and is set again on every open and close from the current setting.
        isCircle = AppsCustomizeTabHost.CIRCLE.equals(mode);
        AppsCustomizeTabHost toView = mAppsCustomizeTabHost;
        View fromView = mWorkspace;
        toView.mTransition = mode;
        applyDrawerBackground();
        cancelStateAnimation();
        AnimatorSet set = new AnimatorSet();
        // When animated is false the animator still runs, with duration 0, so every listener sees
        // the same start, step and end.
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(animated ? TRANSITION_DURATION : 0);
        set.play(va);
        mStateAnimation = set;
        View page = mAppsCustomizeContent.getPage(mAppsCustomizeContent.mCurrentPage);
        // Circle: the reveal view is made visible on a hardware layer, the transition-start and
        // step-0 callbacks are sent, the drawer is brought to the front, and the start is posted.
        if (isCircle) {
            va.addUpdateListener(new ShowStepListener(this, fromView, toView));
            set.addListener(new CircleShowAppsListener(this, fromView, toView, toView.getBackground(), toView.getRevealView(),
                    page, mAppsCustomizeContent, mAppsCustomizeContent));
            toView.getRevealView().setVisibility(View.VISIBLE);
            toView.getRevealView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            dispatchOnLauncherTransitionStart(fromView, animated, false);
            dispatchOnLauncherTransitionStart(toView, animated, false);
            dispatchOnLauncherTransitionStep(toView, 0f);
            toView.bringToFront();
            toView.post(new CircleShowAppsStartRunnable(this, set));
        } else if (AppsCustomizeTabHost.ZOOM.equals(mode)) {
            va.addUpdateListener(new ZoomShowStepListener(this, fromView, toView));
            set.addListener(new ZoomShowAppsListener(this, toView, fromView, animated));
            // Zoom begins with the drawer at 0.85 of its size.
            Runnable start = new ZoomShowAppsStartRunnable(this, set, toView, 0.85f, fromView, animated);
            // Zoom and the default mode start only after the drawer has been laid out, so its size
            // is known when the animation begins.
            startAfterLayout(toView, new ZoomStartOnLayoutListener(this, start, toView));
        } else {
            va.addUpdateListener(new ShowStepListener(this, fromView, toView));
            set.addListener(new DefaultShowAppsListener(this, toView, fromView, animated));
            Runnable start = new DefaultShowAppsStartRunnable(this, set, fromView, animated, toView);
            startAfterLayout(toView, new DefaultStartOnLayoutListener(this, start, toView));
        }
    }

    /** Makes the drawer take part in layout (still transparent) and runs the listener after it. */
    private void startAfterLayout(AppsCustomizeTabHost toView, android.view.ViewTreeObserver.OnGlobalLayoutListener l) {
        // Alpha 0 with VISIBLE lets the drawer be measured and laid out while the user cannot see
        // it.
        toView.setAlpha(0f);
        toView.setVisibility(View.VISIBLE);
        toView.getViewTreeObserver().addOnGlobalLayoutListener(l);
        toView.requestLayout();
    }

    /** Back to the workspace from the drawer or the widgets view. */
    public void showWorkspace(boolean animated) {
        // Overload without a completion runnable.
        showWorkspace(animated, null);
    }

    void showWorkspace(boolean animated, Runnable onComplete) {
        // Nothing is animated when already on the workspace. mState becomes WORKSPACE in every
        // case.
        if (mState == State.APPS) {
            hideAppsCustomizeHelper(Workspace.State.NORMAL, animated, onComplete);
        } else if (mState == State.WIDGETS) {
            hideWidgetsView(animated);
        }
        mState = State.WORKSPACE;
    }

    /** Closes the drawer with the transition the setting picks. */
    private void hideAppsCustomizeHelper(Workspace.State toState, boolean animated, Runnable onComplete) {
        // The mode is read again at close, so a setting changed while the drawer was open applies
        // to the closing transition.
        String mode = drawerTransition();
        isCircle = AppsCustomizeTabHost.CIRCLE.equals(mode);
        mAppsCustomizeTabHost.mTransition = mode;
        View fromView = mAppsCustomizeTabHost, toView = mWorkspace;
        cancelStateAnimation();
        AnimatorSet set = new AnimatorSet();
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(animated ? TRANSITION_DURATION : 0);
        set.play(va);
        mStateAnimation = set;
        if (isCircle) {
            va.addUpdateListener(new HideStepListener(this, fromView, toView));
            set.addListener(new CircleHideAppsListener(this, mAppsCustomizeTabHost.getRevealView(), fromView, toView, onComplete,
                    mAppsCustomizeContent.getPage(mAppsCustomizeContent.mCurrentPage), mAppsCustomizeContent,
                    mAppsCustomizeContent, toState));
        } else if (AppsCustomizeTabHost.SLIDE.equals(mode)) {
            va.addUpdateListener(new HideStepListener(this, fromView, toView));
            set.addListener(new SlideHideAppsListener(this, fromView, animated, toView, onComplete, toState));
        } else {
            va.addUpdateListener(new DefaultHideStepListener(this, fromView, toView));
            set.addListener(new DefaultHideAppsListener(this, fromView, animated, toView, onComplete, toState));
        }
        // Unlike showAllApps, the close starts at once without waiting for a layout pass.
        dispatchOnLauncherTransitionStart(fromView, animated, true);
        dispatchOnLauncherTransitionStart(toView, animated, true);
        set.start();
    }

    /** Shows the workspace after the drawer has gone and moves the wallpaper with its page. */
    public void showAndUpdateWallpaperOffset() {
        mWorkspace.setVisibility(View.VISIBLE);
        mWorkspace.setAlpha(1f);
        // Returns the workspace's own state to NORMAL and shows the search bar without animation.
        mWorkspace.mState = Workspace.State.NORMAL;
        mSearchDropTargetBar.showSearchBar(false);
        mWorkspace.updateWallpaperOffset();
    }

    /** Zoom transition: the drawer starts at {@code scale} around its centre. */
    static void setDrawerStartScale(Launcher launcher, AppsCustomizeTabHost host, float scale) {
        host.mStartScale = scale;
        // The pivot is set at the host's centre. It depends on the host being laid out, since
        // before layout width and height are 0 and the pivot would sit at the top-left corner.
        host.setPivotX(host.getWidth() / 2f);
        host.setPivotY(host.getHeight() / 2f);
        host.setScaleX(scale);
        host.setScaleY(scale);
    }

    void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
        // Views that do not implement LauncherTransitionable are skipped. This applies to all
        // three dispatch methods.
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStart(animated, toWorkspace);
        }
    }

    void dispatchOnLauncherTransitionStep(View v, float t) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStep(t);
        }
    }

    void dispatchOnLauncherTransitionEnd(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionEnd(animated, toWorkspace);
        }
    }

    // ---- widgets -------------------------------------------------------------------------------

    /**
     * Shows the widget list: the installed widgets, then what {@link #addInternalWidgetEntries}
     * adds. Picking one adds it to the current page.
     */
    public void showWidgetsView(boolean animated, boolean resetPage) {
        if (mState == State.APPS) {
            // If the drawer is open, it is closed without animation before the widget list shows.
            showWorkspace(false);
        }
        exitOverviewMode();
        final ArrayList<String> labels = new ArrayList<>();
        final ArrayList<Runnable> actions = new ArrayList<>();
        // Each installed provider adds a label and an action at the same index. The lambda
        // captures its own provider.
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(this).getInstalledProviders()) {
            labels.add(info.loadLabel(getPackageManager()));
            actions.add(() -> addAppWidgetFromProvider(info));
        }
        // The app's own widget entries are appended after the installed providers, keeping labels
        // and actions aligned.
        addInternalWidgetEntries(labels, actions);
        if (mWidgetsView == null) {
            mWidgetsView = new LinearLayout(this);
            mWidgetsView.setOrientation(LinearLayout.VERTICAL);
            mWidgetsView.setFitsSystemWindows(true);
            mWidgetsView.setBackgroundColor(0xEE202020);
            mDragLayer.addView(mWidgetsView);
        }
        // The old list is removed and a new one is built on every call.
        mWidgetsView.removeAllViews();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((p, v, position, id) -> {
            // Returns to the workspace first, then runs the action, which adds the widget to the
            // current page.
            showWorkspace(false);
            actions.get(position).run();
        });
        // When there are no entries, an explanatory line is shown above the empty list.
        if (labels.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.home_widgets_empty);
            empty.setTextColor(Color.WHITE);
            mWidgetsView.addView(empty);
        }
        mWidgetsView.addView(list);
        if (resetPage) {
            list.setSelection(0);
        }
        // The state switches before the fade-in starts. The fade starts from a posted runnable
        // after the view is shown at alpha 0.
        mState = State.WIDGETS;
        cancelStateAnimation();
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(mWidgetsView, View.ALPHA, 0f, 1f).setDuration(animated ? TRANSITION_DURATION : 0));
        set.addListener(new TransitionEndListener(this, mWorkspace, mWidgetsView));
        mStateAnimation = set;
        mWidgetsView.setAlpha(0f);
        mWidgetsView.setVisibility(View.VISIBLE);
        mWidgetsView.bringToFront();
        mWidgetsView.post(new TransitionStartRunnable(this, set, mWorkspace, mWidgetsView));
    }

    /** Hook for the app's own widgets (clocks, free-style): add a label and the action that adds it. */
    public void addInternalWidgetEntries(List<String> labels, List<Runnable> actions) {
        com.jallevia.widget.InternalWidgets.addEntries(this, labels, actions);
    }

    private void hideWidgetsView(boolean animated) {
        // Does nothing if the widget list was never shown.
        if (mWidgetsView == null) {
            return;
        }
        cancelStateAnimation();
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(mWidgetsView, View.ALPHA, 1f, 0f).setDuration(animated ? TRANSITION_DURATION : 0));
        set.addListener(new TransitionCompleteListener(this, mWidgetsView, mWorkspace, null));
        mStateAnimation = set;
        // The state returns to the workspace at once, while the fade-out is still playing.
        mState = State.WORKSPACE;
        set.start();
    }

    private void addAppWidgetFromProvider(AppWidgetProviderInfo info) {
        // A fresh id is allocated from this host.
        int id = mAppWidgetHost.allocateAppWidgetId();
        // If binding without asking is not allowed, the system bind screen is opened instead. If
        // it cannot start, the id is freed. In both cases nothing is added here.
        if (!AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(id, info.provider)) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
            try {
                startActivity(intent);
            } catch (Exception e) {
                mAppWidgetHost.deleteAppWidgetId(id);
            }
            return;
        }
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(id);
        // Width is minWidth divided by the cell width, plus 1, clamped to 1..numColumns. For
        // example, a 1080 px workspace with 4 columns has 270 px cells: minWidth 250 gives 1 and
        // minWidth 540 gives 3. Math.max(1, …) avoids division by zero before layout.
        item.spanX = Math.max(1, Math.min(mProfile.numColumns, info.minWidth / Math.max(1, mWorkspace.getWidth() / mProfile.numColumns) + 1));
        // New widgets are always one row tall.
        item.spanY = 1;
        // Placed on the current screen, at the item's default cell or else the first free one.
        item.screenId = mWorkspace.getCurrentScreen();
        LauncherModel.addItemToDatabase(this, item);
        bindAppWidget(item);
    }

    /** Adds a widget's view to the workspace; while the workspace is binding it is posted once. */
    public void bindAppWidget(LauncherAppWidgetInfo item) {
        // During loading, the first call for an item records it and posts a later bind. If that
        // posted call still finds loading on, add returns false and the bind happens right away.
        if (mWorkspaceLoading && mDeferredWidgets.add(item)) {
            mDragLayer.post(new BindAppWidgetRunnable(this, item));
            return;
        }
        mDeferredWidgets.remove(item);
        // The host view is created once and reused on later rebinds. A widget no provider knows
        // comes from the internal hook. If both give null, nothing is bound.
        if (item.hostView == null) {
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
            item.hostView = info != null ? mAppWidgetHost.createView(this, item.appWidgetId, info)
                    : createInternalWidgetView(item);
            if (item.hostView == null) {
                return;
            }
        }
        // A reused host view is detached from its old page before it is added again.
        Utilities.removeFromParent(item.hostView);
        item.hostView.setTag(item);
        CellLayout page = mWorkspace.getOrAddPage((int) Math.max(0, item.screenId));
        // If the saved cell is outside the grid or taken, the widget moves to the first free cell
        // and the new position is saved.
        if (!page.addViewToCellLayout(item.hostView, item.cellX, item.cellY, item.spanX, item.spanY)) {
            addToFirstFreeCell(item, item.hostView);
        }
    }

    /** Hook for the free-style widget: adds widget {@code appWidgetId} (dropped or from the list). */
    public void addFreeStyleWidget(int appWidgetId, boolean isDrop) {
        // Delegates to InternalWidgets with the widget id.
        com.jallevia.widget.InternalWidgets.addFreeStyleWidget(this, appWidgetId);
    }

    /** Hook for the app's own widgets: the view of a saved widget item that no provider knows, or null. */
    public View createInternalWidgetView(LauncherAppWidgetInfo item) {
        // Returns the InternalWidgets view for the item, or null when it has none.
        return com.jallevia.widget.InternalWidgets.createView(this, item);
    }

    /**
     * Adds a new item (e.g. an internal widget) with its view: in the first free cell from the
     * current page on, saved to the database.
     */
    public void addItemToWorkspace(ItemInfo item, View view) {
        view.setTag(item);
        // Widget items keep their view as hostView, so later rebinds reuse it.
        if (item instanceof LauncherAppWidgetInfo) {
            ((LauncherAppWidgetInfo) item).hostView = view;
        }
        // The search starts at the current screen. It only moves to later pages, adding them if
        // needed.
        int p = placeInFirstFreeCell(item, view, mWorkspace.getCurrentScreen());
        LauncherModel.addItemToDatabase(this, item);
        if (p != mWorkspace.getCurrentScreen()) {
            // Switches to the page that received the item, shifted past the custom pages.
            mWorkspace.setCurrentPage(p + mWorkspace.numCustomPages());
        }
    }

    /** API < 16 shortcut picker. */
    public void pickActionInLowSdk() {
        try {
            // If no activity handles the create-shortcut intent, a toast is shown instead.
            startActivity(new Intent(Intent.ACTION_CREATE_SHORTCUT));
        } catch (Exception e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** API < 16 widget picker. */
    public void pickWidgetInLowSdk() {
        // Opens the widget list without animation, scrolled to the top.
        showWidgetsView(false, true);
    }

    // ---- dialogs -------------------------------------------------------------------------------

    /** Offers a restart: {@code drawerBlank} picks the blank-drawer flag, else the load-failure flag. */
    void showRestartDialog(int message, boolean drawerBlank) {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(message);
        // Both buttons restart, through different listeners, so each path can set its own flag.
        dialog.setPositiveButton(R.string.home_restart, drawerBlank ? new DrawerBlankRestartClickListener(this, dialog) : new LoadAppsFailRestartClickListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    /** First start: the gesture guide; closing it offers the classify folders. */
    private void showFirstRunGuide() {
        android.content.SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.getBoolean(PREF_GUIDE_SHOWN, false)) {
            return;
        }
        // The flag is stored before the guide is shown, so the guide appears once even if it is
        // never closed normally.
        sp.edit().putBoolean(PREF_GUIDE_SHOWN, true).apply();
        HomePageGestureGuide guide = new HomePageGestureGuide(this);
        // When the guide closes, the classify-folder dialog follows.
        guide.setOnCloseListener(new GestureGuideCloseListener(this, guide, this::showClassifyFolderDialog));
        mLauncherView.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    // ---- settings changes, results, broadcasts -------------------------------------------------

    private String settingsSnapshot() {
        // Joins every setting that changes how items look or which apps show into one
        // comma-separated string. A change in any part makes the string differ in onResume.
        return mProfile.numRows + "," + mProfile.numColumns + "," + mProfile.drawerRows() + "," + mProfile.drawerColumns()
                + "," + Utilities.getIconSize(this, 1) + "," + Utilities.getIconSize(this, 2)
                + "," + SettingData.getDesktopTextSize(this) + "," + SettingData.getDrawerTextSize(this)
                + "," + SettingData.getDrawerBgColorStyle(this) + "," + SettingData.getHideAppsJson(this) + "," + UserFonts.getFont();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The profile is refreshed before the snapshot is taken, so new grid and drawer sizes
        // count as changes.
        mProfile.refresh(this);
        String now = settingsSnapshot();
        // Rebinds when the snapshot changed, a folder or dock change was flagged, or the settings
        // asked for a restart.
        boolean rebind = !now.equals(mAppliedSettings) || sFolderInfoChanged || sDockInfoChanged || LauncherSetting.mRestartLauncher;
        // All three flags are cleared whether or not they caused the rebind, so each raise leads
        // to at most one rebind.
        LauncherSetting.mRestartLauncher = false;
        sFolderInfoChanged = false;
        sDockInfoChanged = false;
        mAppliedSettings = now;
        if (mLastConfiguration.mDesktopMarginChanged) {
            mLastConfiguration.mDesktopMarginChanged = false;
            applyDesktopMargins();
        }
        if (sSearchOptionChanged) {
            sSearchOptionChanged = false;
            mSearchDropTargetBar.showSearchBar(false);
        }
        // The rebind runs last, after margins and the search bar have been updated.
        if (rebind) {
            rebindAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the analytics resume call in onResume.
        MobclickAgent.onPause(this);
    }

    /** Re-reads the apps and the grid and redraws every item (after a grid, size, hidden-apps, font, folder or theme change). */
    void rebindAll() {
        // Apps are reloaded so the hidden-apps list and newly installed apps take effect.
        loadApps();
        for (int i = 0; i < mWorkspace.getPageCount(); i++) {
            // Every page's item views are removed before bindWorkspace rebuilds the pages from the
            // database.
            mWorkspace.getPage(i).getShortcutsAndWidgets().removeAllViews();
        }
        // The sidebar's colour widget is refreshed along with the items.
        mCustomContent.updateColorWidget();
        bindWorkspace(LauncherModel.loadWorkspace(this));
    }

    /** Page padding from the desktop margin settings (index 0..3, 8 dp a step). */
    void applyDesktopMargins() {
        // Each margin step is 8 dp. For example, step 2 gives 16 dp, which is 48 px at density 3.
        int h = Utilities.pxFromDp(8 * SettingData.getDesktopHorizontalMargin(this), getResources().getDisplayMetrics());
        int v = Utilities.pxFromDp(8 * SettingData.getDesktopVerticalMargin(this), getResources().getDisplayMetrics());
        mWorkspace.setPageMargins(h, v);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity returns it to the plain workspace.
        exitTransientModes();
        sFullScreenFakeIntent = false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the top-most thing only: first a folder, then the sidebar, the app chooser,
        // the drawer or widget list, and finally overview mode.
        if (mOpenFolder != null) {
            closeFolder();
        } else if (isCustomContentShown()) {
            hideCustomContent();
        } else if (closeChooseApps()) {
            // The overlay was on top: only it closes.
        } else if (mState != State.WORKSPACE) {
            showWorkspace(true);
        } else if (isInOverviewMode()) {
            exitOverviewMode();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // With storage access granted, the wallpaper picker runs straight away.
            new WallpaperPickerRunnable(new OverviewWallpaperClickListener(this)).run();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_WALLPAPER && resultCode == RESULT_OK) {
            // After a wallpaper is picked, overview mode is left and the wallpaper offset follows
            // the current page.
            exitOverviewMode();
            mWorkspace.updateWallpaperOffset();
        }
    }

    /** Receives the broadcasts of the settings, drawer, widget and theme screens. */
    static class HomeReceiver extends BroadcastReceiver {
        final Launcher launcher;

        HomeReceiver(Launcher launcher) {
            this.launcher = launcher;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards every action to onHomeBroadcast on the launcher it was built with.
            launcher.onHomeBroadcast(intent);
        }
    }

    private void registerReceivers() {
        mReceiver = new HomeReceiver(this);
        IntentFilter f = new IntentFilter();
        f.addAction(ACTION_EXIT);
        // The control-center and apply-theme actions are prefixed with this package's name.
        f.addAction(getPackageName() + ".open_control_center");
        f.addAction(getPackageName() + ".service_open_control_center");
        f.addAction(ACTION_DRAWER_ADD_FOLDER);
        f.addAction(ACTION_FOLDER_BG_CHANGED);
        f.addAction(ACTION_FREE_STYLE_WIDGET_CREATE);
        f.addAction(ACTION_DOWNLOAD_AND_APPLY_THEME);
        f.addAction(getPackageName() + ".ACTION_APPLY_THEME");
        // From API 33 the receiver is registered not exported, so other apps' broadcasts are not
        // delivered to it. Older versions take no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, f);
        }
    }

    void onHomeBroadcast(Intent intent) {
        // String.valueOf turns a null action into "null", so the equals and endsWith checks below
        // never throw.
        String action = String.valueOf(intent.getAction());
        if (ACTION_EXIT.equals(action)) {
            // Leaving for another home: close, then end the process so none of it keeps running.
            finish();
            // The kill is delayed 300 ms, which lets the finish go ahead before the process ends.
            new Handler(Looper.getMainLooper()).postDelayed(new KillProcessOnUiThreadRunnable(this), 300);
        } else if (action.endsWith(".service_open_control_center")) {
            startService(new Intent(this, FloatWindowService.class));
        } else if (action.endsWith(".open_control_center")) {
            Intent service = new Intent(this, FloatWindowService.class);
            // The open action starts the float-window service when setting changes are enabled,
            // and stops it otherwise.
            if (LauncherAppState.getInstance().isEnableSettingChange()) {
                startService(service);
            } else {
                stopService(service);
            }
        } else if (ACTION_DRAWER_ADD_FOLDER.equals(action)) {
            ArrayList<ComponentName> apps = intent.getParcelableArrayListExtra("intent_key_apps");
            // A missing or empty app list is ignored.
            if (apps != null && !apps.isEmpty()) {
                addDrawerFolder(apps);
            }
        } else if (ACTION_FOLDER_BG_CHANGED.equals(action)) {
            rebindAll();
        } else if (ACTION_FREE_STYLE_WIDGET_CREATE.equals(action)) {
            addFreeStyleWidget(intent.getIntExtra("appWidgetId", -1), intent.getBooleanExtra("extra_is_drop_widget", false));
        } else if (ACTION_DOWNLOAD_AND_APPLY_THEME.equals(action) || action.endsWith(".ACTION_APPLY_THEME")) {
            // The icon cache is flushed before the rebind, so every icon is loaded and themed
            // again.
            mIconCache.flush();
            rebindAll();
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Ends any running transition so its end listeners run before the activity goes away.
        cancelStateAnimation();
        super.onDestroy();
    }
}

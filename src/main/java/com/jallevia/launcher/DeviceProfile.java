/*
 * Builds one display's layout numbers. The constructor takes pixel sizes from the display metrics
 * and then calls refresh, which loads the grid counts and icon size from SettingData. isLandscape
 * is read from the configuration only inside refresh, and drawerRows and drawerColumns choose the
 * landscape or portrait drawer grid by that flag. So refresh must run again after a rotation for
 * them to switch grids.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Grids and sizes of the home screen for one display: desktop, folder, dock and drawer.
 * Settings screens edit the public fields; {@link #refresh} reads them again from SettingData.
 */
public class DeviceProfile {
    public int numRows, numColumns;
    public int folderNumRows, folderNumColumns;
    public int numHotseatIcons = 4;
    public boolean isLandscape;
    public int allAppsPortraitGridNumRows, allAppsPortraitGridNumCols;
    public int allAppsLandscapeGridNumRows, allAppsLandscapeGridNumCols;
    public int availableWidthPx, availableHeightPx, searchBarHeightPx;
    public int iconSizePx;

    public DeviceProfile(Context context, DisplayMetrics dm) {
        availableWidthPx = dm.widthPixels;
        availableHeightPx = dm.heightPixels;
        searchBarHeightPx = Utilities.pxFromDp(48, dm);
        // This writes a static field in Utilities, so each new profile overwrites the icon texture
        // width for every reader of it.
        Utilities.sIconTextureWidth = Utilities.pxFromDp(Utilities.ICON_SIZE_DP, dm);
        refresh(context);
    }

    /** Reads the grids and the icon size from the stored settings. */
    public void refresh(Context context) {
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Math.max(1, …) raises a stored zero or negative count to 1, so every grid has at least
        // one cell. For example, a stored row count of 0 gives numRows 1. The other counts below
        // work the same way.
        numRows = Math.max(1, SettingData.getDesktopGridRow(context));
        numColumns = Math.max(1, SettingData.getDesktopGridColumn(context));
        folderNumRows = Math.max(1, SettingData.getMaxFolderGridRow(context));
        folderNumColumns = Math.max(1, SettingData.getMaxFolderGridColumn(context));
        allAppsPortraitGridNumRows = Math.max(1, SettingData.getDrawerGridRow(context));
        allAppsPortraitGridNumCols = Math.max(1, SettingData.getDrawerGridColumn(context));
        allAppsLandscapeGridNumRows = Math.max(1, SettingData.getDrawerLandscapeGridRow(context));
        allAppsLandscapeGridNumCols = Math.max(1, SettingData.getDrawerLandscapeGridColumn(context));
        iconSizePx = Utilities.getIconSize(context, 1);
    }

    /**
     * The orientation is the one recorded at the last refresh, not the current one.
     */
    int drawerRows() {
        return isLandscape ? allAppsLandscapeGridNumRows : allAppsPortraitGridNumRows;
    }

    int drawerColumns() {
        return isLandscape ? allAppsLandscapeGridNumCols : allAppsPortraitGridNumCols;
    }
}

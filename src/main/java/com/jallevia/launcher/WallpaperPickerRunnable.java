/*
 * Opens a wallpaper picker chosen by the saved desktop style setting. A setting of 0 opens the
 * built-in picker activity for a result, but only once storage permission is held. A setting of 1
 * shows the system chooser over apps that handle set-wallpaper.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Intent;

import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.model.x.launcher.R;
import com.weather.widget.CoroutineHelper;
import com.jallevia.launcher.setting.data.SettingData;

class WallpaperPickerRunnable implements Runnable {

    private OverviewWallpaperClickListener outer;

    WallpaperPickerRunnable(OverviewWallpaperClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        int desktopStyleWallpaper = SettingData.getDesktopStyleWallpaper(outer.launcher);
        // Any setting value other than 0 or 1 matches no case, so nothing opens.
        switch (desktopStyleWallpaper) {
            case 0:
                // Without permission this run only requests it and does not open the picker.
                if (!CoroutineHelper.hasExternalStoragePermission(outer.launcher)) {
                    CoroutineHelper.requestExternalStoragePermission(outer.launcher, Launcher.REQUEST_STORAGE_PERMISSION);
                } else {
                    Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
                    pickWallpaper.setComponent(new ComponentName(outer.launcher.getPackageName(), WallpaperPickerActivity.class.getName()));
                    outer.launcher.startActivityForResult(pickWallpaper, Launcher.REQUEST_PICK_WALLPAPER);
                }
                break;
            case 1:
                Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
                Intent chooser = Intent.createChooser(pickWallpaper, outer.launcher.getString(R.string.select_wallpaper));
                outer.launcher.startActivity(chooser);
                break;
        }
    }
}
